/*
 * Checks the profile sheet of HomeActivity and the screens it opens: likes, added stories,
 * magazines, magazine creation and name editing. Server state is prepared by posting directly with
 * the signed-in userId, then home is opened and the sheet's counts, titles and panels are compared
 * with that state. openProfile and startHome set the home field that later steps use. Screens
 * started from the sheet are followed through nextStarted and start, and their results reach home
 * through receiveResult.
 */
package com.renrilor.news;

import static com.renrilor.news.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrilor.news.adapter.LikeStoryFlipAdapter;
import com.renrilor.news.model.MagazineViewModel;
import com.renrilor.news.model.News;
import com.renrilor.news.model.News2;
import com.renrilor.news.model.NewsViewModel;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.ui.profile.AddedStoryActivity;
import com.renrilor.news.ui.profile.CreateMagazineActivity;
import com.renrilor.news.ui.profile.LikeActivity;
import com.renrilor.news.ui.profile.ProfileActivity;
import com.renrilor.news.ui.profile.StoryByMagazineActivity;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import se.emilsjolander.flipview.FlipView;

/**
 * Profile, create magazine, edit profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private String userId;
    private HomeActivity home;

    @Before
    public void before() throws Exception {
        setUp();
        userId = signIn("Hana");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Sets the home field used by the rest of the test.
     */
    private void openProfile() throws Exception {
        home = startHome();
        home.findViewById(R.id.btnProfile).performClick();
        idleFor(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.from(home.findViewById(R.id.profile_bottom_sheet)).getState());
    }

    /**
     * Opens the screen that a view of the profile sheet starts, and the title of its first story.
     */
    private String firstStoryOfScreen(View view, Class<? extends Activity> screen) throws Exception {
        // Checks that the started intent targets the expected screen, then starts it and waits for
        // its flip view to have a page. The result is that first page's txtTitle.
        view.performClick();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        final FlipView stories = (FlipView) start(intent).findViewById(R.id.flip_view);
        waitFor(() -> stories.getPageCount() > 0);
        return text(page(stories), R.id.txtTitle);
    }

    /**
     * The id of the user's first magazine, as text for a post value. It throws if the user has
     * none.
     */
    private String magazineId() throws Exception {
        return String.valueOf(new Gson().fromJson(post(Holder.GET_MAGAZINE, "user_id", userId),
                MagazineViewModel.class).getMagazineInfoModel().get(0).getMagazine_id());
    }

    @Test
    public void profileSheetShowsLikesAddedStoriesAndMagazines() throws Exception {
        List<News> pages = new Gson().fromJson(post(Holder.GET_NEWS, "offset", "0", "language",
                Holder.ENGLISH_LANGAUGE), NewsViewModel.class).getNews();
        // The liked story is the first on page 1 and the added one the first on page 0, so the two
        // differ.
        News2 liked = pages.get(1).getNews().get(0);
        News2 added = pages.get(0).getNews().get(0);
        assertTrue(isYes(post(Holder.SET_LIKE, "user_id", userId, "story_id", String.valueOf(liked.getId()))));
        assertTrue(isYes(post(Holder.CREATE_MAGAZINE, "user_id", userId, "magazine_name", "Keep")));
        // Adding a story to the magazine is what makes the added count 1, so likes, added and
        // magazines all become 1.
        assertTrue(isYes(post(Holder.ADD_STORY_IN_MAGAZINE, "user_id", userId, "magazine_id", magazineId(),
                "story_id", String.valueOf(added.getId()))));
        openProfile();
        final View sheet = home.findViewById(R.id.profile_bottom_sheet);
        assertEquals("Hana", text(sheet, R.id.txtProfileName));
        // Counts load from the server after the sheet opens, so all three are waited on together.
        waitFor(() -> "1".equals(text(sheet, R.id.txtLikeCount)) && "1".equals(text(sheet, R.id.txtAddedCount))
                && "1".equals(text(sheet, R.id.txtMagazineCount)));
        assertEquals(liked.getTitle(), text(sheet, R.id.likeStoryTextView));
        assertEquals(added.getTitle(), text(sheet, R.id.addedStoryTextView));

        assertEquals(liked.getTitle(), firstStoryOfScreen(sheet.findViewById(R.id.likeStoryImageView), LikeActivity.class));
        assertEquals(added.getTitle(), firstStoryOfScreen(sheet.findViewById(R.id.addedStoryImageView), AddedStoryActivity.class));
        // The magazine grid only shows after its header is clicked, and its single cell opens
        // StoryByMagazineActivity with the added story first.
        sheet.findViewById(R.id.magazineHeaderLayout).performClick();
        final RecyclerView grid = (RecyclerView) sheet.findViewById(R.id.magazineRecyclerView);
        waitFor(() -> grid.getChildCount() == 1);
        View magazine = grid.getChildAt(0);
        assertEquals("Keep", text(magazine, R.id.title));
        assertEquals(added.getTitle(), firstStoryOfScreen(magazine.findViewById(R.id.followingLayout), StoryByMagazineActivity.class));
    }

    @Test
    public void aReusedThreeStoryPageOfLikesOpensItsOwnStories() throws Exception {
        home = startHome();
        List<News> pages = threeStoryPages();
        // The expected link is page 1's first story, so the reused page must open the story of the
        // page it now shows.
        reusedPage(home, new LikeStoryFlipAdapter(home, pages, "LIKES")).findViewById(R.id.storyLayout).performClick();
        assertEquals(pages.get(1).getNews().get(0).getLink(), nextStarted().getStringExtra("url"));
    }

    @Test
    public void headersSwitchTheProfilePanels() throws Exception {
        openProfile();
        // A header marks the chosen panel by colouring its name black and the others gray. Each
        // click shows one of likes, added or magazines and hides the panel shown before.
        int black = home.getResources().getColor(R.color.black_color);
        int gray = home.getResources().getColor(R.color.gray_color);
        home.findViewById(R.id.addedHeaderLayout).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.addedLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.likesLayout).getVisibility());
        assertEquals(black, ((TextView) home.findViewById(R.id.txtAddedName)).getCurrentTextColor());
        assertEquals(gray, ((TextView) home.findViewById(R.id.txtLikeName)).getCurrentTextColor());

        home.findViewById(R.id.magazineHeaderLayout).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.magazinesLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.addedLayout).getVisibility());

        home.findViewById(R.id.likeHeaderLayout).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.likesLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.magazinesLayout).getVisibility());
        assertEquals(black, ((TextView) home.findViewById(R.id.txtLikeCount)).getCurrentTextColor());
    }

    @Test
    public void createdMagazineShowsInTheGrid() throws Exception {
        openProfile();
        home.findViewById(R.id.btnCreateMagazine).performClick();
        Intent intent = nextStarted();
        assertEquals(CreateMagazineActivity.class.getName(), intent.getComponent().getClassName());
        final CreateMagazineActivity create = start(intent);
        // Saving with an empty name shows a toast and keeps the screen open.
        create.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter a magazine name", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.edtName)).setText("Travel picks");
        create.findViewById(R.id.btnSave).performClick();
        // The screen finishes once saving succeeds. receiveResult then gives home RESULT_OK for
        // the same intent, which must refresh the magazine count and grid.
        waitFor(create::isFinishing);
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        home.findViewById(R.id.magazineHeaderLayout).performClick();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.magazineRecyclerView);
        waitFor(() -> "1".equals(text(home.getWindow().getDecorView(), R.id.txtMagazineCount)) && grid.getChildCount() == 1);
        assertEquals("Travel picks", text(grid.getChildAt(0), R.id.title));
    }

    @Test
    public void editedNameIsKeptAndShown() throws Exception {
        openProfile();
        home.findViewById(R.id.btnEditProfile).performClick();
        Intent intent = nextStarted();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        final ProfileActivity profile = start(intent);
        EditText name = (EditText) profile.findViewById(R.id.edtName);
        assertEquals("Hana", name.getText().toString());
        // An empty name is refused with a toast, and the screen stays open.
        name.setText("");
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());

        name.setText("Hana Said");
        profile.findViewById(R.id.btnSave).performClick();
        waitFor(profile::isFinishing);
        // The new name is kept in the preferences that Utility reads. Once RESULT_OK reaches home,
        // it is shown in txtProfileName.
        assertEquals("Hana Said", Utility.getFullName());
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("Hana Said", text(home.getWindow().getDecorView(), R.id.txtProfileName));
    }
}
