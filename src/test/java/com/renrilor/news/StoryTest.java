/*
 * Exercises the home cover feed through the story page views: opening a story, the overflow and
 * toolbar menus, likes, comments and magazines, with the local news server answering each request.
 * Before each test, a new user signs in and Home opens. Setup waits until the cover feed's first
 * batch has arrived. The expected stories are fetched again from the server with the same offset
 * and language as the app, and they are compared with what the feed shows. Actions that go to the
 * server are followed by waitFor, which idles the main looper until the toast, view state or list
 * the test expects appears.
 */
package com.renrilor.news;

import static com.renrilor.news.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrilor.news.adapter.FlipAdapter;
import com.renrilor.news.browser.StoryViewActivity;
import com.renrilor.news.fragment.CoverFragment;
import com.renrilor.news.model.LikeCountInfo;
import com.renrilor.news.model.News;
import com.renrilor.news.model.News2;
import com.renrilor.news.model.NewsViewModel;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.ui.profile.AddStoryInMagazineActivity;
import com.renrilor.news.ui.profile.CommentAcitivty;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.flipview.FlipView;

/**
 * Read a story, story menu, like, comment, magazine from a story, on the home feed.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {

    /**
     * Id of the user signed in for this test, needed to query the server's counts for that user.
     */
    private String userId;
    private HomeActivity home;
    /**
     * Flip view of the CoverFragment, whose child 0 is the page currently shown.
     */
    private FlipView cover;

    @Before
    public void before() throws Exception {
        setUp();
        userId = signIn("Nadia");
        home = startHome();
        // startHome has already waited for at least one cover page, so the flip view is filled
        // here.
        cover = feed(home, CoverFragment.class);
    }

    /**
     * The story shown on a single story page, page 1 of the cover feed.
     */
    private News2 singleStory() throws Exception {
        // The server builds a batch of three or more stories as a three-story page 0, a
        // single-story page 1 and an ad inserted at index 2, so page 1 is the first single-story
        // page.
        cover.smoothFlipTo(1);
        return story(1, 0);
    }

    /**
     * A story of the cover feed's first batch, as the server gives it.
     */
    private static News2 story(int page, int index) throws Exception {
        // The server answers the same offset and language with the same batch, so this picks the
        // story the feed shows at that page and position.
        return new Gson().fromJson(post(Holder.GET_NEWS, "offset", "0", "language", Holder.ENGLISH_LANGAUGE),
                NewsViewModel.class).getNews().get(page).getNews().get(index);
    }

    private static int count(String url, String userId) throws Exception {
        // The server counts the ids in the user's set, so a new user who liked or added one story
        // gets 1.
        return new Gson().fromJson(post(url, "user_id", userId), LikeCountInfo.class).getCount();
    }

    @Test
    public void tappingAStoryOpensItsPage() throws Exception {
        // Index 1 is the middle story of the three-story first page, the one behind
        // storyLayoutNext.
        News2 story = story(0, 1);
        page(cover).findViewById(R.id.storyLayoutNext).performClick();
        Intent intent = nextStarted();
        assertEquals(StoryViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity view = start(intent);
        // Story links are BASE_URL plus "story/" and the id, which the server answers with an HTML
        // page, so the web view should load exactly that link.
        assertEquals(story.getLink(), shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void menuSharesSavesAndOpensTheStoryOnTheWeb() throws Exception {
        News2 story = singleStory();
        page(cover).findViewById(R.id.btnStoryOverflow).performClick();
        // choose calls the click listener of the popup opened last, so the three items below all
        // go through the one menu opened above.
        choose(R.id.story_share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title and the link on separate lines, wrapped in a chooser intent.
        assertEquals(story.getTitle() + "\n" + story.getLink(), share.getStringExtra(Intent.EXTRA_TEXT));

        choose(R.id.view_on_web);
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(story.getLink(), web.getDataString());

        choose(R.id.save_image_to_device);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Image saved to "));
        // The toast ends with the saved file's path, which is cut out after the fixed prefix to
        // check that the image was written.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Image saved to ".length()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void menuMutesShowsLessAndReports() throws Exception {
        singleStory();
        page(cover).findViewById(R.id.btnStoryOverflow).performClick();
        choose(R.id.mute_site);
        // Muting needs a known user and story id on the server, which answers yes; the toast is
        // shown only after that answer.
        waitFor(() -> "This site is muted".equals(ShadowToast.getTextOfLatestToast()));
        choose(R.id.show_less_like_this);
        waitFor(() -> "You will see fewer stories like this".equals(ShadowToast.getTextOfLatestToast()));

        choose(R.id.report);
        // One second of looper time lets the bottom sheet's expand animation end before its state
        // is read.
        idleFor(1000);
        BottomSheetBehavior report = BottomSheetBehavior.from(home.findViewById(R.id.bottom_sheet));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, report.getState());
        home.findViewById(R.id.btnReportThree).performClick();
        waitFor(() -> home.findViewById(android.support.design.R.id.snackbar_text) != null);
        // After a report the sheet collapses and a snackbar confirms it, so both are checked once
        // the snackbar exists.
        assertEquals("Reported", ((TextView) home.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, report.getState());
    }

    @Test
    public void aThreeStoryPageOfTheNextBatchOpensAndSharesItsOwnStories() throws Exception {
        final int firstBatch = cover.getPageCount();
        // Flipping to the last page of the first batch asks for the next batch, which is waited
        // for by the growing page count.
        cover.smoothFlipTo(firstBatch - 1);
        waitFor(() -> cover.getPageCount() > firstBatch);
        // Index firstBatch is the first page of the second batch, a three-story page when that
        // batch has at least three stories.
        cover.smoothFlipTo(firstBatch);
        // Offset 20 is the server's batch size, so this is the second batch, and its page 0 is the
        // three-story page now shown.
        News shown = homePages(20).get(0);
        page(cover).findViewById(R.id.storyLayoutLast).performClick();
        // storyLayoutLast opens the third story of the page, passing its link as "url".
        assertEquals(shown.getNews().get(2).getLink(), nextStarted().getStringExtra("url"));
        // This overflow button belongs to the middle story, so view on web must open story 1's
        // link.
        page(cover).findViewById(R.id.btnStoryOverflowNext).performClick();
        choose(R.id.view_on_web);
        assertEquals(shown.getNews().get(1).getLink(), nextStarted().getDataString());
    }

    @Test
    public void aPageReusedFromStoriesWithoutTagsShowsTheTags() throws Exception {
        // Pages of the first batch are: 0 three stories, 1 single, 2 ad, 3 double, 4 single and 5
        // double, because the ad is inserted at index 2.
        List<News> pages = homePages(0);
        pages.get(1).getNews().get(0).tags = "";
        pages.get(3).getNews().get(0).tags = "";
        pages.get(3).getNews().get(1).tags = "";
        // Pages 1 and 4 are both single-story pages, so flipping to page 1 reuses page 0's view,
        // whose story had no tags; the category label must be shown again for the new story.
        View single = reusedPage(home, new FlipAdapter(home, Arrays.asList(pages.get(1), pages.get(4))));
        assertEquals(View.VISIBLE, single.findViewById(R.id.txtCategory).getVisibility());
        // Pages 3 and 5 are both double pages, with both stories of page 3 untagged, so both
        // category labels of the reused view are checked.
        View twoStories = reusedPage(home, new FlipAdapter(home, Arrays.asList(pages.get(3), pages.get(5))));
        assertEquals(View.VISIBLE, twoStories.findViewById(R.id.txtCategory).getVisibility());
        assertEquals(View.VISIBLE, twoStories.findViewById(R.id.txtCategoryNext).getVisibility());
    }

    @Test
    public void theArabicFeedHasArabicMenus() throws Exception {
        // The language is changed only after the feed is shown; the menu opened next is expected
        // to follow the current value of Holder.app_feed_language.
        Holder.app_feed_language = Holder.ARABIC_LANGAUGE;
        page(cover).findViewById(R.id.btnStoryOverflow).performClick();
        assertEquals(home.getString(R.string.arabic_menu_share),
                ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.story_share).getTitle());
    }

    @Test
    public void likeSwapsTheButtonOnTheServersYesAndCounts() throws Exception {
        singleStory();
        final View like = page(cover).findViewById(R.id.btnStoryLike);
        final View liked = page(cover).findViewById(R.id.btnStoryLiked);
        like.performClick();
        waitFor(() -> liked.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, like.getVisibility());
        // The server adds the story to a set of the new user's likes, so the count is 1.
        assertEquals(1, count(Holder.GET_LIKE_COUNT, userId));
    }

    @Test
    public void likeIsLeftAsItWasWhenTheServerSaysNo() throws Exception {
        // The server knows no user with this id, so set_like answers status false.
        Utility.setUser("no such user", "Nobody", "");
        singleStory();
        View like = page(cover).findViewById(R.id.btnStoryLike);
        like.performClick();
        waitFor(() -> "Could not like this story".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, like.getVisibility());
        assertEquals(View.GONE, page(cover).findViewById(R.id.btnStoryLiked).getVisibility());
    }

    @Test
    public void commentScreenListsAndPostsComments() throws Exception {
        News2 story = singleStory();
        page(cover).findViewById(R.id.btnComment).performClick();
        Intent intent = nextStarted();
        assertEquals(CommentAcitivty.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(story.getId()), intent.getStringExtra("story_id"));
        final CommentAcitivty comments = start(intent);
        final ListView list = (ListView) comments.findViewById(R.id.commentList);

        comments.findViewById(R.id.btnPostComment).performClick();
        // An empty comment is refused at once with a toast, before any request, so no wait is
        // needed.
        assertEquals("Please write a comment", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.edtComment)).setText("Good news at last");
        comments.findViewById(R.id.btnPostComment).performClick();
        waitFor(() -> list.getCount() > 0);
        // The server stores the comment under the user's name, and the list shows it last as
        // "name: text".
        assertEquals("Nadia: Good news at last", list.getItemAtPosition(list.getCount() - 1));
    }

    @Test
    public void storyIsAddedToTheChosenMagazine() throws Exception {
        // The magazine is made on the server directly, so this new user owns exactly one, which
        // the screen's list must show.
        assertTrue(isYes(post(Holder.CREATE_MAGAZINE, "user_id", userId, "magazine_name", "Weekend")));
        News2 story = singleStory();
        page(cover).findViewById(R.id.btnAddStoryInMagazine).performClick();
        Intent intent = nextStarted();
        assertEquals(String.valueOf(story.getId()), intent.getStringExtra("id"));
        final AddStoryInMagazineActivity add = start(intent);
        assertEquals(story.getTitle(), ((TextView) add.findViewById(R.id.txtTitle)).getText().toString());
        final ListView magazines = (ListView) add.findViewById(R.id.magazineList);
        waitFor(() -> magazines.getCount() == 1);
        // Choosing position 0 adds the story to the one magazine; the server also records it among
        // the user's added stories, hence the count of 1.
        magazines.performItemClick(null, 0, 0);
        waitFor(add::isFinishing);
        assertEquals("Added to Weekend", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(Holder.GET_ADDED_COUNT, userId));
    }

    @Test
    public void toolbarMenuAddsToAMagazineAndGoesBackToTop() throws Exception {
        News2 story = singleStory();
        page(cover).findViewById(R.id.btnStoryToolbarOverflow).performClick();
        choose(R.id.add_to_magazine);
        Intent intent = nextStarted();
        assertEquals(AddStoryInMagazineActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(story.getTitle(), intent.getStringExtra("title"));

        // The test takes a shown page holding customViewToolbar as the top of the feed, both after
        // this menu item and after the toolbar back button on page 3.
        choose(R.id.back_to_top);
        assertNotNull(page(cover).findViewById(R.id.customViewToolbar));
        cover.smoothFlipTo(3);
        page(cover).findViewById(R.id.btnStoryToolbarBack).performClick();
        assertNotNull(page(cover).findViewById(R.id.customViewToolbar));
    }
}
