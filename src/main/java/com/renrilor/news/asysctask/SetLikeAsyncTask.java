/*
 * Posts the signed-in user's id and a story id to the like address. On the main thread it then
 * either hides the like button and shows the liked one, or toasts a failure. The user id is read
 * from Utility when the task is constructed.
 */
package com.renrilor.news.asysctask;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

/**
 * Likes a story for the signed-in user; on the server's yes the liked button takes the like
 * button's place.
 */
public class SetLikeAsyncTask extends PostAsyncTask {

    private final Context mContext;
    private final ImageButton mLikeButton;
    private final ImageButton mLikedButton;

    public SetLikeAsyncTask(Context context, String storyId, ImageButton likeButton, ImageButton likedButton) {
        super(Holder.SET_LIKE, "user_id", Utility.getUserUid(), "story_id", storyId);
        mContext = context;
        mLikeButton = likeButton;
        mLikedButton = likedButton;
    }

    @Override
    protected void onAnswer(String answer) {
        // Any answer but a status of true, including the empty one from a failed request, leaves
        // both buttons unchanged.
        if (isYes(answer)) {
            mLikeButton.setVisibility(View.GONE);
            mLikedButton.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(mContext, "Could not like this story", Toast.LENGTH_SHORT).show();
        }
    }
}
