package com.renrilor.news.ui.profile;

import com.renrilor.news.util.Holder;

/**
 * The stories of the "id" magazine, titled with its "name", as flip pages.
 */
public class StoryByMagazineActivity extends LikeActivity {

    @Override
    protected String getStoriesTitle() {
        return getIntent().getStringExtra("name");
    }

    @Override
    protected String getStoriesUrl() {
        return Holder.GET_MAGAZINE_STORIES;
    }

    @Override
    protected String[] getStoriesParameters() {
        // A missing "id" extra sends magazine_id "0".
        return new String[]{"magazine_id", String.valueOf(getIntent().getIntExtra("id", 0))};
    }
}
