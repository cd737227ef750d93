/*
 * Shares the name layout with sign-in and fills it with the current full name from Utility. Save
 * trims the text, refuses it if empty, and posts it with the signed-in user's id to the
 * profile-update address. Only a yes answer stores the name in Utility and closes the screen, so
 * the local name changes only after the server has accepted it.
 */
package com.renrilor.news.ui.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrilor.news.R;
import com.renrilor.news.asysctask.PostAsyncTask;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

/**
 * Changes the signed-in user's full name on the server and in Utility.
 */
public class ProfileActivity extends AppCompatActivity {

    private EditText mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        ((TextView) findViewById(R.id.txtHeading)).setText(R.string.edit_profile);
        mName = (EditText) findViewById(R.id.edtName);
        mName.setHint(R.string.your_name);
        // Prefilled so the user edits the stored name instead of typing it anew.
        mName.setText(Utility.getFullName());
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveName(mName.getText().toString().trim());
            }
        });
    }

    /**
     * Declared final because the answer callback stores it.
     */
    private void saveName(final String name) {
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
            return;
        }
        new PostAsyncTask(Holder.UPDATE_PROFILE, "user_id", Utility.getUserUid(), "name", name) {
            @Override
            protected void onAnswer(String answer) {
                if (isYes(answer)) {
                    Utility.setFullName(name);
                    finish();
                } else {
                    // The screen stays open with the typed text for another try.
                    Toast.makeText(ProfileActivity.this, "Could not save the name", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
