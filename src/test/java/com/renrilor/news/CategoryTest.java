/*
 * Drives the category, following and search screens under Robolectric and checks what they show
 * against the server's own answers, fetched directly with post. Each test starts from setUp and a
 * fresh sign-in whose id is kept in userId for direct posts such as GET_FOLLOWING. Lists and flip
 * views fill in asynchronously, so the helpers row and storiesOf wait before reading. Clicks that
 * start screens are checked through the intent that nextStarted returns. NewsServer.down is put
 * back in a finally block.
 */
package com.renrilor.news;

import static com.renrilor.news.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrilor.news.adapter.CategoryAdapter;
import com.renrilor.news.adapter.CategoryStoryFlipAdapter;
import com.renrilor.news.adapter.FollowingStoryFlipAdapter;
import com.renrilor.news.model.CategoryMaster;
import com.renrilor.news.model.FollowingInfoModel;
import com.renrilor.news.model.News;
import com.renrilor.news.model.NewsViewModel;
import com.renrilor.news.ui.FollowingStoryActivity;
import com.renrilor.news.ui.category.CategoryStoryActivity;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.ui.search.SearchActivity;
import com.renrilor.news.util.Holder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;
import se.emilsjolander.flipview.FlipView;

/**
 * Categories, category stories and follow, following, search.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private String userId;

    @Before
    public void before() throws Exception {
        setUp();
        // signIn returns the user id that direct posts such as GET_FOLLOWING need later.
        userId = signIn("Karim");
    }

    /**
     * Asks for the tag's first batch at offset 0 in the current feed language. The outer
     * getNews().get(0) is the first page and the inner get(0) is the first story on it. It throws
     * if the tag has no stories.
     */
    private static String firstTitle(String tag) throws Exception {
        return new Gson().fromJson(post(Holder.GET_NEWS_BY_TAGS, "offset", "0", "tag", tag, "language",
                Holder.app_feed_language), NewsViewModel.class).getNews().get(0).getNews().get(0).getTitle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a list of the app to show its rows and returns the row at that position.
     */
    private static View row(final RecyclerView list, int position) throws Exception {
        // getChildAt counts only rows that are laid out, so position must fall within the visible
        // rows or the result is null.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list.getChildAt(position);
    }

    private static FlipView storiesOf(final android.app.Activity activity) throws Exception {
        final FlipView flipView = (FlipView) activity.findViewById(R.id.flip_view);
        // Returns only once the adapter has at least one page, so page(...) can be read straight
        // away.
        waitFor(() -> flipView.getPageCount() > 0);
        return flipView;
    }

    @Test
    public void categoryTabListsTheServersCategoriesAndOpensOne() throws Exception {
        HomeActivity home = startHome();
        // Row 1 is the server's second category, which the test expects to be Sports.
        View sports = row((RecyclerView) home.findViewById(R.id.categoryList), 1);
        assertEquals("Sports", text(sports, R.id.txtTitle));
        sports.findViewById(R.id.txtTitle).performClick();
        Intent intent = nextStarted();
        assertEquals(CategoryStoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Sports", intent.getStringExtra("category_name"));
    }

    @Test
    public void categoriesShowArabicNamesInTheArabicFeed() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Built directly on a themed context, with no server, so the adapter can be bound by hand.
        CategoryAdapter adapter = new CategoryAdapter(Arrays.asList(new Gson().fromJson(
                "[{\"name\":\"sports\"},{\"name\":\"Business\"},{\"name\":\"Weather\"}]", CategoryMaster[].class)), context);
        CategoryAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Business", holder.mCategory.getText().toString());
        // The language is switched only after binding position 1, which shows the name is chosen
        // at bind time. In Arabic the lower-case "sports" maps to the Arabic string, while
        // "Weather" stays as given.
        Holder.app_feed_language = Holder.ARABIC_LANGAUGE;
        adapter.onBindViewHolder(holder, 0);
        assertEquals(context.getString(R.string.arabic_sports), holder.mCategory.getText().toString());
        adapter.onBindViewHolder(holder, 2);
        assertEquals("Weather", holder.mCategory.getText().toString());
    }

    @Test
    public void reusedThreeStoryPagesOpenTheirOwnStories() throws Exception {
        HomeActivity home = startHome();
        List<News> pages = threeStoryPages();
        // The expected link is the third story, index 2, of page 1. The reused page view must
        // therefore open the story of the page it now shows, not the one it showed before.
        reusedPage(home, new CategoryStoryFlipAdapter(home, pages, "News")).findViewById(R.id.storyLayoutLast).performClick();
        assertEquals(pages.get(1).getNews().get(2).getLink(), nextStarted().getStringExtra("url"));
        // storyLayoutNext stands for the second story on the page, index 1.
        reusedPage(home, new FollowingStoryFlipAdapter(home, pages, "News")).findViewById(R.id.storyLayoutNext).performClick();
        assertEquals(pages.get(1).getNews().get(1).getLink(), nextStarted().getStringExtra("url"));
    }

    @Test
    public void categoryStoriesCanBeFollowedAndBackCloses() throws Exception {
        CategoryStoryActivity category = Robolectric.buildActivity(CategoryStoryActivity.class,
                new Intent().putExtra("category_name", "Sports")).setup().get();
        // The toolbar on the first page shows the category name passed in the extra.
        View first = page(storiesOf(category));
        assertEquals(firstTitle("Sports"), text(first, R.id.txtTitle));
        assertEquals("Sports", text(first, R.id.txtToolbarTitle));

        final View followed = first.findViewById(R.id.btnFollowed);
        // Following is asynchronous: btnFollowed becomes visible only after the server answers,
        // and by then btnFollow is gone.
        first.findViewById(R.id.btnFollow).performClick();
        waitFor(() -> followed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, first.findViewById(R.id.btnFollow).getVisibility());
        FollowingInfoModel following = new Gson().fromJson(post(Holder.GET_FOLLOWING, "user_id", userId), FollowingInfoModel.class);
        // Checks on the server side that the user's first followed tag is now the category.
        assertEquals("Sports", following.getFollowingsInfo().get(0).getTags());

        first.findViewById(R.id.btnStoryToolbarBack).performClick();
        assertTrue(category.isFinishing());
    }

    @Test
    public void storiesThatCannotLoadStopTheSpinnerAndSaySo() throws Exception {
        // Set so requests fail. The finally block resets it, because a static flag would otherwise
        // carry into the tests that follow.
        NewsServer.down = true;
        try {
            // Both story screens are built with the same extra. Each must hide its progress bar
            // and show the same toast.
            for (Class<? extends Activity> type : Arrays.asList(CategoryStoryActivity.class, FollowingStoryActivity.class)) {
                final Activity stories = Robolectric.buildActivity(type,
                        new Intent().putExtra("category_name", "Sports")).setup().get();
                waitFor(() -> stories.findViewById(R.id.progressBar).getVisibility() == View.GONE);
                assertEquals("Could not load the news", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            NewsServer.down = false;
        }
    }

    @Test
    public void aNextBatchOfCategoryStoriesThatFailedIsAskedForAgain() throws Exception {
        final FlipView stories = storiesOf(Robolectric.buildActivity(CategoryStoryActivity.class,
                new Intent().putExtra("category_name", "Sports")).setup().get());
        final int firstBatch = stories.getPageCount();
        // The second batch starts at offset 20, the request the screen repeats after the failure.
        // The page count must reach exactly the sum of both batches, so the retry may neither drop
        // nor duplicate pages.
        failTheNextBatchThenAskAgain(stories);
        final int second = new Gson().fromJson(post(Holder.GET_NEWS_BY_TAGS, "offset", "20", "tag", "Sports",
                "language", Holder.app_feed_language), NewsViewModel.class).getNews().size();
        waitFor(() -> stories.getPageCount() == firstBatch + second);
    }

    @Test
    public void followingSheetListsFollowedTagsAndOpensTheirStories() throws Exception {
        // The tag is followed on the server before home opens, so it is the sheet's first row.
        assertTrue(isYes(post(Holder.SET_FOLLOWING, "user_id", userId, "tag", "business")));
        HomeActivity home = startHome();
        // idleFor lets the sheet finish expanding before its state is read.
        home.findViewById(R.id.btnMenu).performClick();
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(home.findViewById(R.id.following_bottom_sheet)).getState());
        View tag = row((RecyclerView) home.findViewById(R.id.followingRecyclerView), 0);
        assertEquals("business", text(tag, R.id.title));

        tag.findViewById(R.id.followingLayout).performClick();
        Intent intent = nextStarted();
        assertEquals(FollowingStoryActivity.class.getName(), intent.getComponent().getClassName());
        FollowingStoryActivity stories = start(intent);
        View first = page(storiesOf(stories));
        assertEquals(firstTitle("business"), text(first, R.id.txtTitle));
        // The report item on a FollowingStoryActivity page expands the report sheet of the home
        // built earlier, not a sheet of the story screen.
        first.findViewById(R.id.btnStoryOverflowLast).performClick();
        choose(R.id.report);
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(home.findViewById(R.id.bottom_sheet)).getState());
    }

    @Test
    public void searchSheetShowsTagsAndOpensTheSearch() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.btnSearch).performClick();
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(home.findViewById(R.id.search_bottom_sheet)).getState());
        // Row 2 of the tag list shows Science with a leading #, while the category_name extra
        // carries it without the #.
        View tag = row((RecyclerView) home.findViewById(R.id.categoryRecyclerView), 2);
        assertEquals("#Science", text(tag, R.id.txtTitle));
        tag.performClick();
        assertEquals("Science", nextStarted().getStringExtra("category_name"));

        home.findViewById(R.id.searchLayout).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void searchShowsTheStoriesHoldingTheQueryInTheFeedLanguage() throws Exception {
        // Search takes the feed language from Holder, so the expected results are also asked for
        // in Arabic.
        Holder.app_feed_language = Holder.ARABIC_LANGAUGE;
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.btnSearch).performClick();
        // An empty query is refused with a toast.
        assertEquals("Please type what to search", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.edtSearch)).setText("السوق");
        search.findViewById(R.id.btnSearch).performClick();
        View first = page(storiesOf(search));
        NewsViewModel found = new Gson().fromJson(post(Holder.SEARCH, "query", "السوق", "language", Holder.ARABIC_LANGAUGE), NewsViewModel.class);
        // The first story shown is the first in the server's search answer, and the toolbar shows
        // the query itself.
        assertEquals(found.getNews().get(0).getNews().get(0).getTitle(), text(first, R.id.txtTitle));
        assertEquals("السوق", text(first, R.id.txtToolbarTitle));
    }
}
