/*
 * Reuses the name layout with a magazine heading and hint. Save trims the text, refuses it if
 * empty, and otherwise posts it with the signed-in user's id to the create-magazine address. A yes
 * answer closes the screen; any other answer, including the empty one from a failed request,
 * toasts a failure and keeps the text.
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
 * Creates a magazine of the given name for the signed-in user.
 */
public class CreateMagazineActivity extends AppCompatActivity {

    private EditText mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        ((TextView) findViewById(R.id.txtHeading)).setText(R.string.create_magazine);
        mName = (EditText) findViewById(R.id.edtName);
        mName.setHint(R.string.magazine_name);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createMagazine(mName.getText().toString().trim());
            }
        });
    }

    private void createMagazine(String name) {
        // The text is trimmed before this check, so a name of only spaces is refused.
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter a magazine name", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id is read from Utility at the moment Save is tapped.
        new PostAsyncTask(Holder.CREATE_MAGAZINE, "user_id", Utility.getUserUid(), "magazine_name", name) {
            @Override
            protected void onAnswer(String answer) {
                if (isYes(answer)) {
                    finish();
                } else {
                    Toast.makeText(CreateMagazineActivity.this, "Could not create the magazine", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
