/*
 * Signs the user in by name: the Save button's trimmed text is posted to the sign-in address, and
 * a JSON answer whose status is true supplies the user id and image URL that Utility stores before
 * HomeActivity opens in place of this screen. Any other answer, including the empty one a failed
 * request yields, ends in a toast and leaves the screen open for another try.
 */
package com.renrilor.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrilor.news.asysctask.PostAsyncTask;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain stand-in for the sign-in service, which is not rebuilt: the user gives a name, the
 * server registers it and answers with a user id and an avatar, and Home opens.
 */
public class Splash extends AppCompatActivity {

    private EditText mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name);
        // Built before any click can reach Utility.setUser; the instance itself is not kept.
        new Utility(this);
        ((TextView) findViewById(R.id.txtHeading)).setText(R.string.sign_in_heading);
        mName = (EditText) findViewById(R.id.edtName);
        mName.setHint(R.string.your_name);
        TextView signIn = (TextView) findViewById(R.id.btnSave);
        signIn.setText(R.string.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed here, so a name of only spaces arrives as empty and is refused.
                signIn(mName.getText().toString().trim());
            }
        });
    }

    private void signIn(final String name) {
        // Checked before any request is made, so an empty name never reaches the server.
        if (name.isEmpty()) {
            Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
            return;
        }
        new PostAsyncTask(Holder.SIGN_IN, "name", name) {
            @Override
            protected void onAnswer(String answer) {
                try {
                    JSONObject user = new JSONObject(answer);
                    // A missing status, user_id or image_url key throws JSONException just as a
                    // malformed or empty answer does, and falls through to the failure toast.
                    if (user.getBoolean("status")) {
                        Utility.setUser(user.getString("user_id"), name, user.getString("image_url"));
                        startActivity(new Intent(Splash.this, HomeActivity.class));
                        // Finishing removes sign-in from the back stack, so Back from Home does
                        // not return here.
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on a status of false or on any parse error.
                Toast.makeText(Splash.this, "Could not sign in", Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }
}
