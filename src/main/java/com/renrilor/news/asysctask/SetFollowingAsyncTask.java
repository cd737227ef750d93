/*
 * Posts the signed-in user's id and a tag name to the follow address. On the main thread it then
 * either hides the follow button and shows the followed one, or toasts a failure. The user id is
 * read from Utility when the task is built, not when it runs.
 */
package com.renrilor.news.asysctask;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

/**
 * Follows a tag for the signed-in user; on the server's yes the followed button takes the follow
 * button's place.
 */
public class SetFollowingAsyncTask extends PostAsyncTask {

    private final Context mContext;
    private final ImageButton mFollowedButton;
    private final Button mFollowButton;

    public SetFollowingAsyncTask(Context context, String tagName, ImageButton followedButton, Button followButton) {
        super(Holder.SET_FOLLOWING, "user_id", Utility.getUserUid(), "tag", tagName);
        mContext = context;
        mFollowedButton = followedButton;
        mFollowButton = followButton;
    }

    @Override
    protected void onAnswer(String answer) {
        // Any answer but a status of true, including the empty one from a failed request, leaves
        // both buttons as they were.
        if (isYes(answer)) {
            mFollowButton.setVisibility(View.GONE);
            mFollowedButton.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(mContext, "Could not follow this tag", Toast.LENGTH_SHORT).show();
        }
    }
}
