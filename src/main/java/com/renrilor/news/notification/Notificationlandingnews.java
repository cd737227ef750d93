package com.renrilor.news.notification;

import com.renrilor.news.browser.StoryViewActivity;

/**
 * The story a notification points to, at the "link" extra; LauncherActivity goes on once the
 * user comes back from it.
 */
public class Notificationlandingnews extends StoryViewActivity {

    @Override
    protected String getStoryUrl() {
        // Null when the intent has no "link" extra. getStringExtra gives no other default.
        return getIntent().getStringExtra("link");
    }
}
