package com.renrilor.news.ui.profile;

import com.renrilor.news.util.Holder;

/**
 * The stories the signed-in user added to magazines, as flip pages.
 */
public class AddedStoryActivity extends LikeActivity {

    @Override
    protected String getStoriesTitle() {
        // Only the title and the address differ. The user_id parameter comes from LikeActivity.
        return "ADDED";
    }

    @Override
    protected String getStoriesUrl() {
        return Holder.GET_ADDED_STORIES;
    }
}
