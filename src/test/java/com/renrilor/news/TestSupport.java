package com.renrilor.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupMenu;

import com.google.gson.Gson;
import com.renrilor.news.asysctask.PostAsyncTask;
import com.renrilor.news.fragment.CoverFragment;
import com.renrilor.news.model.News;
import com.renrilor.news.model.NewsViewModel;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import newsserver.NewsServer;
import se.emilsjolander.flipview.FlipView;

/**
 * What the tests share: the server stand-in started in this JVM, waiting for the app's background
 * work, a signed-in user, the activity the app started last, and pictures of screens.
 */
public final class TestSupport {

    /**
     * Holds only static helpers.
     */
    private TestSupport() {
    }

    /**
     * Starts the server stand-in and opens the app's preferences, as LauncherActivity does.
     */
    public static void setUp() {
        NewsServer.start();
        // Constructing Utility opens the preferences that its static getters and setters use
        // afterwards.
        new Utility(RuntimeEnvironment.getApplication());
        // Tests change this static field, so it is reset before each test.
        Holder.app_feed_language = Holder.ENGLISH_LANGAUGE;
    }

    /**
     * Runs the main looper until the condition holds, so the app's background tasks can finish.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fifteen seconds of wall-clock time, after which the test fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The real sleep gives background threads time to finish. The looper is then advanced
            // so the results they posted to the main thread are run.
            Thread.sleep(10);
            idleFor(10);
        }
    }

    /**
     * Lets the looper's clock run on, for the app's delayed steps and animations.
     */
    public static void idleFor(long millis) {
        // Runs the tasks that fall due within that span of the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Posts a form to the server stand-in and returns its answer.
     */
    public static String post(String url, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments come as name and value pairs, so an odd count throws. Only values are
        // URL-encoded: "name", "Hana Said" becomes "name=Hana+Said".
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Writing a body makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter reads the whole body as one token, and an empty body throws
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /**
     * Registers a new user with the server and keeps it in Utility, as Splash does.
     */
    public static String signIn(String name) throws Exception {
        // The server answers with JSON that holds user_id and image_url.
        JSONObject user = new JSONObject(post(Holder.SIGN_IN, "name", name));
        Utility.setUser(user.getString("user_id"), name, user.getString("image_url"));
        return user.getString("user_id");
    }

    /**
     * True when the answer is the server's yes.
     */
    public static boolean isYes(String answer) {
        // Uses the app's own check, so the tests and the app agree on what counts as yes.
        return PostAsyncTask.isYes(answer);
    }

    /**
     * The intent of the activity the app started last, or null.
     */
    public static Intent nextStarted() {
        // Each call removes the intent it returns, so two calls give two different starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the activity of an intent the app made, as Android would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The cast is unchecked, so a wrong target type fails where the caller assigns the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens Home and waits until its cover feed has come from the server.
     */
    public static HomeActivity startHome() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> feed(home, CoverFragment.class).getPageCount() > 0);
        return home;
    }

    /**
     * The flip view of the feed fragment of that class in Home.
     */
    public static FlipView feed(HomeActivity home, Class<? extends Fragment> type) {
        // Returns the first fragment of that type. Its view must already be created.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (FlipView) fragment.getView().findViewById(R.id.flip_view);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Flips to the last page while the server is down, waits until the failure is told, then
     * flips to the first page and back to the last with the server up again.
     */
    public static void failTheNextBatchThenAskAgain(FlipView stories) throws Exception {
        int last = stories.getPageCount() - 1;
        // The finally block brings the server back up even if the wait times out, so later tests
        // are not left with it down.
        NewsServer.down = true;
        try {
            stories.smoothFlipTo(last);
            waitFor(() -> "Could not load the news".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            NewsServer.down = false;
        }
        // Leaving the last page and coming back asks for the batch again.
        stories.smoothFlipTo(0);
        stories.smoothFlipTo(last);
    }

    /**
     * The page a flip view shows.
     */
    public static View page(FlipView flipView) {
        return flipView.getChildAt(0);
    }

    /**
     * The pages of the English home feed's batch at that offset, as the server gives them.
     */
    public static List<News> homePages(int offset) throws Exception {
        return new Gson().fromJson(post(Holder.GET_NEWS, "offset", String.valueOf(offset), "language",
                Holder.ENGLISH_LANGAUGE), NewsViewModel.class).getNews();
    }

    /**
     * The three-story pages that open the home feed's first two batches.
     */
    public static List<News> threeStoryPages() throws Exception {
        return Arrays.asList(homePages(0).get(0), homePages(20).get(0));
    }

    /**
     * Shows the adapter's pages in a new flip view of the activity and flips from page 0 to page 1,
     * which gets page 0's view back when both are of one type; returns the page shown.
     */
    public static View reusedPage(Activity activity, ListAdapter adapter) {
        // The adapter needs at least two pages for the flip to page 1.
        FlipView flipView = new FlipView(activity);
        flipView.setAdapter(adapter);
        flipView.smoothFlipTo(1);
        return page(flipView);
    }

    /**
     * Chooses that item of the popup menu shown last.
     */
    public static void choose(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        ((ShadowPopupMenu) Shadow.extract(popup)).getOnMenuItemClickListener()
                .onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Draws the activity's window into target/screens/NAME.png.
     */
    public static void screenshot(Activity activity, String name) throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View view = activity.getWindow().getDecorView();
        // The window is measured and laid out at the full screen size so it draws at that size
        // even if it was never laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The directory is relative to the working directory. A PNG ignores the quality of 100.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
