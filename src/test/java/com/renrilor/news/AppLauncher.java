package com.renrilor.news;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part, not a test (surefire's test run leaves it out): launches LauncherActivity as
 * Android does, against the server stand-in that is already running, follows the app to the screen
 * it routes to, prints that screen's name and draws each screen into target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    /**
     * This is marked as a test so the Robolectric runner can host it.
     */
    @Test
    public void launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        // setup() takes the launcher through create, start, resume and visible, as Android does.
        Activity screen = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        TestSupport.screenshot(screen, "1-" + screen.getClass().getSimpleName());
        // This gives the launcher 3000 ms to start the screen it routes to.
        TestSupport.idleFor(3000);
        Intent next = TestSupport.nextStarted();
        // next is null when the launcher started nothing, and then the launcher itself is the
        // screen reported.
        if (next != null) {
            screen = TestSupport.start(next);
            TestSupport.idleFor(2000);
            TestSupport.screenshot(screen, "2-" + screen.getClass().getSimpleName());
        }
        System.out.println("The app is on " + screen.getClass().getName());
    }
}
