/*
 * Exercises HomeActivity's tabbed feeds, bottom sheets and language switch under Robolectric,
 * comparing each view with what the server returns for the same request made directly with post.
 * Every test signs in first, then opens home through startHome, or builds HomeActivity itself when
 * the language has changed or the server is down. Feeds are found per fragment class with feed and
 * paged with smoothFlipTo, and page(...) gives the current page's view. NewsServer.down is put
 * back in a finally block.
 */
package com.renrilor.news;

import static com.renrilor.news.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrilor.news.browser.StoryViewActivity;
import com.renrilor.news.fragment.BusinessFragment;
import com.renrilor.news.fragment.CoverFragment;
import com.renrilor.news.fragment.EntertainmentFragment;
import com.renrilor.news.fragment.LifestyleFragment;
import com.renrilor.news.fragment.PoliticsFragment;
import com.renrilor.news.fragment.SportsFragment;
import com.renrilor.news.model.News;
import com.renrilor.news.model.NewsViewModel;
import com.renrilor.news.model.NotificationViewModel;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;
import se.emilsjolander.flipview.FlipView;

/**
 * Home feeds, ads, notifications, language, back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void before() throws Exception {
        setUp();
        signIn("Reader");
    }

    /**
     * Each News is one flip page, with its stories in getNews().
     */
    private static List<News> pages(String url, String... namesAndValues) throws Exception {
        return new Gson().fromJson(post(url, namesAndValues), NewsViewModel.class).getNews();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void coverFeedShowsTheServersPagesAndHidesTheToolbarPastTheFirst() throws Exception {
        HomeActivity home = startHome();
        FlipView cover = feed(home, CoverFragment.class);
        // Offset 0 in English is the same first batch the cover feed loads.
        List<News> pages = pages(Holder.GET_NEWS, "offset", "0", "language", Holder.ENGLISH_LANGAUGE);
        assertEquals(pages.size(), cover.getPageCount());
        // The third story of the first page, index 2, is shown in txtTitleLast.
        assertEquals(pages.get(0).getNews().get(2).getTitle(), text(page(cover), R.id.txtTitleLast));

        cover.smoothFlipTo(1);
        assertEquals(pages.get(1).getNews().get(0).getDescription(), text(page(cover), R.id.txtDescription));
        // Past page 0 the custom toolbar is hidden, and flipping back to 0 shows it again.
        assertEquals(View.GONE, home.findViewById(R.id.customToolbar).getVisibility());
        cover.smoothFlipTo(0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.customToolbar).getVisibility());
    }

    @Test
    public void taggedFeedsShowTheirTagsStories() throws Exception {
        HomeActivity home = startHome();
        // Each feed fragment is paired with the tag asked for, written with the casing of that
        // tab's request.
        Object[][] tabs = {{SportsFragment.class, "Sports"}, {BusinessFragment.class, "business"},
                {EntertainmentFragment.class, "Entertainment"}, {PoliticsFragment.class, "politics"},
                {LifestyleFragment.class, "lifestyle"}};
        for (Object[] tab : tabs) {
            final FlipView feed = feed(home, (Class) tab[0]);
            // Feeds other than the cover may fill later, so each one is waited on before its first
            // page is read.
            waitFor(() -> feed.getPageCount() > 0);
            List<News> pages = pages(Holder.GET_NEWS_BY_TAGS, "offset", "0", "tag", (String) tab[1],
                    "language", Holder.ENGLISH_LANGAUGE);
            assertEquals(pages.get(0).getNews().get(0).getTitle(), text(page(feed), R.id.txtTitle));
        }
    }

    @Test
    public void theLastPageLoadsTheNextTwentyWithTheirAdPage() throws Exception {
        HomeActivity home = startHome();
        final FlipView cover = feed(home, CoverFragment.class);
        final int firstBatch = cover.getPageCount();
        // Flipping to the last page of the first batch makes the feed append the batch at offset
        // 20. For example, 20 pages plus a second batch of 20 should give 40.
        List<News> second = pages(Holder.GET_NEWS, "offset", "20", "language", Holder.ENGLISH_LANGAUGE);
        cover.smoothFlipTo(firstBatch - 1);
        waitFor(() -> cover.getPageCount() == firstBatch + second.size());

        for (int i = 0; i < second.size(); i++) {
            // Index i in the second batch is page firstBatch + i in the feed. The first full image
            // ad found is checked by its sponsor in txtPubDate, and if there is none the test
            // fails.
            if (second.get(i).getTemplate_id() == Holder.FULL_IMAGE_ADS_CODE) {
                cover.smoothFlipTo(firstBatch + i);
                assertEquals(second.get(i).getAds().get(0).getSponsor(), text(page(cover), R.id.txtPubDate));
                return;
            }
        }
        fail("no full image ad page in the second batch");
    }

    /**
     * Pulls the feed to refresh. Robolectric draws no frames, so the end of the spinner's animation,
     * where the support library calls the listener, is never reached: the listener is called here.
     */
    private static void refresh(FlipView feed) throws Exception {
        // mListener is a private field of SwipeRefreshLayout. The feed's parent must be that
        // layout, or the cast fails.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(feed.getParent())).onRefresh();
    }

    @Test
    public void feedsThatCannotLoadStopTheirSpinnersAndSaySo() throws Exception {
        NewsServer.down = true;
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            for (Class<? extends Fragment> type : Arrays.<Class<? extends Fragment>>asList(CoverFragment.class,
                    SportsFragment.class, BusinessFragment.class, EntertainmentFragment.class, PoliticsFragment.class,
                    LifestyleFragment.class)) {
                // The spinner sits two levels above the FlipView, and every feed must hide it once
                // its load fails.
                final View spinner = ((View) feed(home, type).getParent().getParent()).findViewById(R.id.progressBar);
                waitFor(() -> spinner.getVisibility() == View.GONE);
            }
            // showedToast looks at every toast shown, not only the latest, since several feeds
            // fail in turn.
            assertTrue(ShadowToast.showedToast("Could not load the news"));
        } finally {
            NewsServer.down = false;
        }
    }

    @Test
    public void refreshAfterPagingShowsTheFirstBatchAgain() throws Exception {
        HomeActivity home = startHome();
        final FlipView sports = feed(home, SportsFragment.class);
        waitFor(() -> sports.getPageCount() > 0);
        final int firstBatch = sports.getPageCount();
        // Reaching the last page appends the next batch. The feed is only flipped back and
        // refreshed once the count has grown, and the refresh must leave just the first batch.
        sports.smoothFlipTo(firstBatch - 1);
        waitFor(() -> sports.getPageCount() > firstBatch);
        sports.smoothFlipTo(0);
        refresh(sports);
        waitFor(() -> sports.getPageCount() == firstBatch);
    }

    @Test
    public void aNextBatchThatFailedIsAskedForAgain() throws Exception {
        HomeActivity home = startHome();
        final FlipView sports = feed(home, SportsFragment.class);
        waitFor(() -> sports.getPageCount() > 0);
        final int firstBatch = sports.getPageCount();
        // The batch at offset 20 for Sports is what the feed should append after asking again, so
        // the count must equal both batches exactly.
        failTheNextBatchThenAskAgain(sports);
        List<News> second = pages(Holder.GET_NEWS_BY_TAGS, "offset", "20", "tag", "Sports",
                "language", Holder.ENGLISH_LANGAUGE);
        waitFor(() -> sports.getPageCount() == firstBatch + second.size());
    }

    @Test
    public void adPageShowsItsAd() throws Exception {
        HomeActivity home = startHome();
        FlipView cover = feed(home, CoverFragment.class);
        List<News> pages = pages(Holder.GET_NEWS, "offset", "0", "language", Holder.ENGLISH_LANGAUGE);
        int ad = 0;
        // Finds the first simple image ad page of the first batch. The batch must hold one, or get
        // runs past the end and throws.
        while (pages.get(ad).getTemplate_id() != Holder.SIMPLE_IMAGE_ADS_CODE) {
            ad++;
        }
        cover.smoothFlipTo(ad);
        View page = page(cover);
        // An ad page shows the ad's title, its sponsor in txtPubDate, and its description.
        assertEquals(pages.get(ad).getAds().get(0).getTitle(), text(page, R.id.txtTitle));
        assertEquals(pages.get(ad).getAds().get(0).getSponsor(), text(page, R.id.txtPubDate));
        assertEquals(pages.get(ad).getAds().get(0).getDescription(), text(page, R.id.txtDescription));
    }

    @Test
    public void tabsFollowTheFeedLanguage() throws Exception {
        HomeActivity home = startHome();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        // In English, cover stories is tab 0 and selected, and category is tab 6.
        assertEquals("COVER STORIES", tabs.getTabAt(0).getText());
        assertEquals("CATEGORY", tabs.getTabAt(6).getText());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());

        // Set before building a new HomeActivity. Arabic reverses the tabs, putting category at 0
        // and cover stories at 6, and the pager opens on 6, so cover stories is still the starting
        // tab.
        Holder.app_feed_language = Holder.ARABIC_LANGAUGE;
        HomeActivity arabic = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tabs = (TabLayout) arabic.findViewById(R.id.tabs);
        assertEquals(arabic.getString(R.string.arabic_category), tabs.getTabAt(0).getText());
        assertEquals(arabic.getString(R.string.arabic_cover_stories), tabs.getTabAt(6).getText());
        assertEquals(6, ((ViewPager) arabic.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void notificationSheetListsTheServersNotifications() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.btnNotification).performClick();
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(home.findViewById(R.id.notification_bottom_sheet)).getState());
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerView);
        // GET_NOTIFICATION is posted with no parameters, and the list's item count must match the
        // server's notification count.
        NotificationViewModel notifications = new Gson().fromJson(post(Holder.GET_NOTIFICATION), NotificationViewModel.class);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(notifications.getNotifications().size(), list.getAdapter().getItemCount());

        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.title);
        assertEquals(notifications.getNotifications().get(0).getNotification_title(), title.getText().toString());
        // Clicking a title opens StoryViewActivity with the notification's url as the url extra.
        title.performClick();
        Intent story = nextStarted();
        assertEquals(StoryViewActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(notifications.getNotifications().get(0).getUrl(), story.getStringExtra("url"));
    }

    @Test
    public void choosingArabicSavesItAndRestartsHome() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.btnLanguage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // English starts checked. Clicking Arabic saves it through Utility, sets
        // Holder.app_feed_language, and restarts home.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rd_english)).isChecked());
        dialog.findViewById(R.id.rd_arabic).performClick();

        assertEquals(Holder.ARABIC_LANGAUGE, Utility.getLanguage());
        assertEquals(Holder.ARABIC_LANGAUGE, Holder.app_feed_language);
        Intent restart = nextStarted();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        HomeActivity arabic = start(restart);
        TabLayout tabs = (TabLayout) arabic.findViewById(R.id.tabs);
        // With the reversed Arabic order, lifestyle is at index 1.
        assertEquals(arabic.getString(R.string.arabic_lifestyle), tabs.getTabAt(1).getText());
    }

    @Test
    public void backCollapsesTheFirstExpandedSheetThenLeaves() throws Exception {
        HomeActivity home = startHome();
        BottomSheetBehavior report = BottomSheetBehavior.from(home.findViewById(R.id.bottom_sheet));
        BottomSheetBehavior profile = BottomSheetBehavior.from(home.findViewById(R.id.profile_bottom_sheet));
        // The report sheet is prepared by intiBottomSheet and the profile sheet is opened. The
        // first back press collapses the report sheet and leaves profile expanded, the second
        // collapses profile, and only the third finishes home.
        HomeActivity.intiBottomSheet();
        home.findViewById(R.id.btnProfile).performClick();
        idleFor(1000);

        home.onBackPressed();
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, report.getState());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, profile.getState());
        home.onBackPressed();
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, profile.getState());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
