/*
 * Drives LauncherActivity and what it starts under Robolectric: a new user passes Splash into
 * Home, a signed-in user goes straight to Home in the saved feed language, a notification extra
 * opens its story first, and without a network nothing is started. Each test begins with setUp,
 * which starts the local news server and sets the feed language to English. Each test then reads
 * the activity the app started last with nextStarted. Holder.app_feed_language and Utility keep
 * their values between calls, so the tests set them before launching.
 */
package com.renrilor.news;

import static com.renrilor.news.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.renrilor.news.notification.Notificationlandingnews;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Start, sign in, notification landing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void before() {
        setUp();
    }

    /**
     * Builds and resumes the launcher with the given intent, where null leaves the launch intent
     * to Robolectric, then lets 3000 ms of main-looper time pass so that anything the launcher
     * posts with a delay has run before the test reads nextStarted.
     */
    private Activity launch(Intent intent) {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        idleFor(3000);
        return launcher;
    }

    @Test
    public void newUserGoesThroughSplashSignInToHome() throws Exception {
        Activity launcher = launch(null);
        Intent next = nextStarted();
        assertEquals(Splash.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        final Splash splash = start(next);
        ((EditText) splash.findViewById(R.id.edtName)).setText("Layla");
        splash.findViewById(R.id.btnSave).performClick();
        // Saving goes through a server request, so the looper is idled until Splash finishes
        // rather than for a fixed time.
        waitFor(splash::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(new Utility(splash).IsLogin());
        assertEquals("Layla", Utility.getFullName());
        assertFalse(Utility.getUserUid().isEmpty());
        // The sign-in answer gives the image URL as BASE_URL plus img/avatar.png, so only the
        // prefix is checked.
        assertTrue(Utility.getImageUrl().startsWith(Holder.BASE_URL));
    }

    @Test
    public void emptyNameIsRefusedAndNothingIsSent() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ((EditText) splash.findViewById(R.id.edtName)).setText("  ");
        splash.findViewById(R.id.btnSave).performClick();
        idleFor(100);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        // Null here means no activity was started at all.
        assertNull(nextStarted());
        assertFalse(new Utility(splash).IsLogin());
    }

    @Test
    public void signedInUserGoesHomeInTheSavedLanguage() throws Exception {
        signIn("Omar");
        Utility.setLanguage(Holder.ARABIC_LANGAUGE);
        Activity launcher = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertEquals(Holder.ARABIC_LANGAUGE, Holder.app_feed_language);
    }

    @Test
    public void withoutASavedLanguageTheFeedIsEnglish() {
        // setUp has already chosen English, so Arabic is set first to show that the launcher
        // itself resets the feed language when none is saved.
        Holder.app_feed_language = Holder.ARABIC_LANGAUGE;
        launch(null);
        assertEquals(Holder.ENGLISH_LANGAUGE, Holder.app_feed_language);
    }

    @Test
    public void notificationShowsItsStoryThenSplash() throws Exception {
        signIn("Sara");
        String link = Holder.BASE_URL + "story/1";
        // The launcher gets the link in the "type" extra and must pass it on to the landing screen
        // as "link".
        Activity launcher = launch(new Intent().putExtra("type", link));
        Intent landing = nextStarted();
        assertEquals(Notificationlandingnews.class.getName(), landing.getComponent().getClassName());
        assertEquals(link, landing.getStringExtra("link"));
        // The launcher stays open because it waits for the landing screen's result.
        assertFalse(launcher.isFinishing());

        Activity story = start(landing);
        assertEquals(link, shadowOf((WebView) story.findViewById(R.id.webView)).getLastLoadedUrl());
        story.finish();
        // Hands the landing screen's cancelled result back to the launcher, which only then goes
        // on to Splash and finishes.
        shadowOf(launcher).receiveResult(landing, Activity.RESULT_CANCELED, null);
        assertEquals(Splash.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void withoutNetworkTheLauncherStays() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info means the device reports no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity launcher = launch(null);
        assertNull(nextStarted());
        assertFalse(launcher.isFinishing());
    }
}
