/*
 * Runs the app's home screen: a swipeable pager of news-section fragments with a tab row, plus six
 * bottom sheets for reporting, notifications, magazine creation, search, followed sources and the
 * user's profile. onCreate finds the views, builds the pager, and starts background fetches for
 * categories and notifications. Toolbar clicks expand a sheet and usually start an AsyncTask that
 * posts the stored user id, then fills a RecyclerView or counters on the UI thread. The toolbar,
 * pager, coordinator layout and sheet behaviors sit in static fields so other classes can drive
 * them through static methods, which only work after onCreate has assigned those fields. Picking a
 * language writes the choice to Holder and relaunches the activity so the tabs are rebuilt in that
 * language's order.
 */
package com.renrilor.news.ui.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrilor.news.R;
import com.renrilor.news.adapter.FlipAdapter;
import com.renrilor.news.adapter.FollowingAdapter;
import com.renrilor.news.adapter.MagazineAdapter;
import com.renrilor.news.adapter.NotificationAdapter;
import com.renrilor.news.adapter.SearchTagsAdapter;
import com.renrilor.news.fragment.BusinessFragment;
import com.renrilor.news.fragment.CategoryFragment;
import com.renrilor.news.fragment.CoverFragment;
import com.renrilor.news.fragment.EntertainmentFragment;
import com.renrilor.news.fragment.LifestyleFragment;
import com.renrilor.news.fragment.PoliticsFragment;
import com.renrilor.news.fragment.SportsFragment;
import com.renrilor.news.model.CategoryInfoModel;
import com.renrilor.news.model.FollowingInfoModel;
import com.renrilor.news.model.LikeCountInfo;
import com.renrilor.news.model.MagazineViewModel;
import com.renrilor.news.model.NewsInfoModel;
import com.renrilor.news.model.NotificationViewModel;
import com.renrilor.news.ui.profile.AddedStoryActivity;
import com.renrilor.news.ui.profile.CreateMagazineActivity;
import com.renrilor.news.ui.profile.LikeActivity;
import com.renrilor.news.ui.profile.ProfileActivity;
import com.renrilor.news.ui.search.SearchActivity;
import com.renrilor.news.util.CustomViewPager;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.ShareUtility;
import com.renrilor.news.util.Utility;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * The activity is the shared click listener for the toolbar buttons, the five report items, the
 * create-magazine button, the edit-profile button and the three profile headers, and onClick tells
 * them apart by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageButton mSearch,mMenu,mNotification,mLanguage;
    /**
     * This is the custom toolbar, which changeButtonVisibility shows or hides. It is public and
     * static so that code holding no activity reference can reach it, and it always points at the
     * view set by the most recent onCreate.
     */
    public static RelativeLayout mRelativeLayout;
    /**
     * This is static so that changeButtonVisibility can switch paging on and off together with the
     * toolbar.
     */
    private static CustomViewPager viewPager;
    /**
     * These are the five report items of the report sheet. Each one reports through ShareUtility
     * and then collapses that sheet.
     */
    private static TextView mReportOne,mReportTwo,mReportThree,mReportFour,mReportFive;
    private static TabLayout tabLayout;
    static CoordinatorLayout coordinatorLayout;
    /**
     * Each behavior is taken from its sheet view in initLayout. The static openers such as
     * intiBottomSheet and initNotification, onClick and onBackPressed all change sheet state only
     * through these fields.
     */
    static BottomSheetBehavior behavior,notificationBehavior,createMagazineBehavior,
            searchBehavior,followingBehavior,profileBehavior;
    /**
     * There is one list per sheet: notifications, categories, followed sources and magazines. Each
     * one's adapter is swapped in by its AsyncTask once data has arrived.
     */
    private RecyclerView mNotificationView,mCategoryRecyclerView,mFollowingRecyclerView,mMagazineRecyclerView;
    /**
     * mProgressBar belongs to the notification list and the others to their matching lists.
     * Several tasks share a bar: GetCategoryData shows mProgressBar, and GetLikedData and
     * GetAddedData both use mFollowingProgressBar.
     */
    private ProgressBar mProgressBar,mCategoryProgressBar,mFollowingProgressBar,mMagazineProgressBar;
    /**
     * This is null until the first notification response parses, and each later parse replaces it
     * with a new adapter.
     */
    private NotificationAdapter mAdapter;
    private SearchTagsAdapter mTagsAdapter;
    private FloatingActionButton mCreateMagazineFloatingButton;
    /**
     * Each of these lists holds exactly one parsed response object wrapped by Arrays.asList, so
     * its tasks read the data through get(0).
     */
    private List<CategoryInfoModel> mCategoryData = new ArrayList<>();
    private LinearLayout mSearchLayout;
    private ImageView mProfile;
    private TextView mTxtProfileName,mTxtAddedName,mTxtLikeName,mTxtMagazineName,
            mTxtLikeCount,mTxtAddedCount,mTxtMagazineCount;
    private ImageView mLikeStoryImageView,mAddedStoryImageView;
    private TextView mLikeStoryTextView,mAddedStoryTextView;
    private RelativeLayout mAddedLayout,mLikeLayout,mMagazineLayout;
    private LinearLayout mAddedHeaderLayout,mLikeHeaderLayout,mMagazineHeaderLayout;

    /**
     * This is the request code passed with the storage permission prompt. Permission results come
     * back through a different callback than onActivityResult, so it does not mix with the 100
     * that onClick uses for startActivityForResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 100;

    private ImageView mImageProfile;
    private ImageButton mImageButtonEditProfile;
    /**
     * This is created in onCreate before initLayout runs, because initLayout and initProfileLayout
     * call IsLogin on it.
     */
    private Utility mUtil;
    private FollowingAdapter mFollowingAdapter;
    private List<FollowingInfoModel> mFollowingData = new ArrayList<>();
    private MagazineAdapter mMagazineAdapter;
    private List<MagazineViewModel> mMagazineData = new ArrayList<>();
    /**
     * Liked and added stories share the LikeCountInfo model: a count plus a list of news items,
     * whose first item is shown as a preview.
     */
    private List<LikeCountInfo> mLikeCountData = new ArrayList<>();
    private List<LikeCountInfo> mAddedCountData = new ArrayList<>();
    private List<NotificationViewModel> mNotificationData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come first because every findViewById below searches the layout it
        // inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // mUtil must exist before initLayout, which calls mUtil.IsLogin to decide whether to load
        // the profile pictures.
        mUtil = new Utility(HomeActivity.this);
        initLayout();

        // This is assigned after initLayout because nothing in initLayout reads the toolbar. It
        // must be set before any fragment calls changeButtonVisibility.
        mRelativeLayout = (RelativeLayout)findViewById(R.id.customToolbar);

        //Initializing the ViewPager Object
        viewPager = (CustomViewPager)findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This runs on every scroll state change, including idle, so the custom toolbar is
                // hidden whenever the user starts or stops swiping.
                FlipAdapter.showCustomToolbar(false);
            }
        });
        // The adapter must be set before setupWithViewPager, because the TabLayout builds one tab
        // per page from the adapter's titles.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // This runs only after setupWithViewPager, because the tab views it restyles do not exist
        // before then.
        changeTabsFont();

        requestPermission();

        // This is the second background fetch started during onCreate. The first, for categories,
        // already began inside initLayout through initCategoryView.
        initNotificationData();
    }

    /**
     * The notification task loads the list on a worker thread and fills mNotificationView on the
     * UI thread.
     */
    private void initNotificationData() {
        new GetNotificationData().execute();
    }

    /**
     * Finds the toolbar buttons and wires their click handlers, loads the profile pictures when a
     * user is logged in, and takes the six bottom sheet behaviors. It then sets up the
     * notification list and report items and calls the category, profile-header, following and
     * profile-tab setup in that order.
     */
    private void initLayout() {
        mSearch = (ImageButton) findViewById(R.id.btnSearch);
        mSearchLayout = (LinearLayout)findViewById(R.id.searchLayout);
        // Tapping the search strip opens SearchActivity, while the search button expands the
        // search bottom sheet instead.
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this,SearchActivity.class));
            }
        });
        mSearch.setOnClickListener(this);

        mMenu = (ImageButton) findViewById(R.id.btnMenu);
        mMenu.setOnClickListener(this);

        mNotification = (ImageButton) findViewById(R.id.btnNotification);
        mNotification.setOnClickListener(this);

        mLanguage = (ImageButton) findViewById(R.id.btnLanguage);
        mLanguage.setOnClickListener(this);

        mProfile = (CircleImageView) findViewById(R.id.btnProfile);
        mProfile.setOnClickListener(this);
        CircleImageView mProfileTest = (CircleImageView) findViewById(R.id.btnProfileTest);

        // Pictures load only for a logged-in user; otherwise both views keep their layout images.
        // If the URL fails to load, Glide shows the toolbar profile icon, and the full-quality
        // image replaces a half-size thumbnail once it arrives.
        if(mUtil.IsLogin()){
            Glide.with(HomeActivity.this).load(Utility.getImageUrl())
                    .thumbnail(0.5f)
                    .error(R.mipmap.ic_profile_toolbar)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mProfile);
            Glide.with(HomeActivity.this).load(Utility.getImageUrl())
                    .thumbnail(0.5f)
                    .error(R.mipmap.ic_profile_toolbar)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mProfileTest);
        }
        // BottomSheetBehavior.from throws if the view is not a child of a CoordinatorLayout with a
        // bottom sheet behavior, so each of these six layout views must be set up that way.
        View bottomSheet = findViewById(R.id.bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);

        View notification = findViewById(R.id.notification_bottom_sheet);
        notificationBehavior = BottomSheetBehavior.from(notification);

        View createMagazine = findViewById(R.id.create_magazine_bottom_sheet);
        createMagazineBehavior = BottomSheetBehavior.from(createMagazine);

        View searchBottomSheet = findViewById(R.id.search_bottom_sheet);
        searchBehavior = BottomSheetBehavior.from(searchBottomSheet);

        View followingBottomSheet = findViewById(R.id.following_bottom_sheet);
        followingBehavior = BottomSheetBehavior.from(followingBottomSheet);

        View profileBottomSheet = findViewById(R.id.profile_bottom_sheet);
        profileBehavior = BottomSheetBehavior.from(profileBottomSheet);

        mNotificationView = (RecyclerView)findViewById(R.id.recyclerView);

        // The notification list scrolls vertically with the default add and remove animations.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mNotificationView.setLayoutManager(mLayoutManager);
        mNotificationView.setItemAnimator(new DefaultItemAnimator());
        // mAdapter is still null at this point. GetNotificationData sets the real adapter once
        // its response arrives.
        mNotificationView.setAdapter(mAdapter);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        mReportOne = (TextView) findViewById(R.id.btnReportOne);
        mReportTwo = (TextView) findViewById(R.id.btnReportTwo);
        mReportThree = (TextView) findViewById(R.id.btnReportThree);
        mReportFour = (TextView) findViewById(R.id.btnReportFour);
        mReportFive = (TextView) findViewById(R.id.btnReportFive);
        mReportOne.setOnClickListener(this);
        mReportTwo.setOnClickListener(this);
        mReportThree.setOnClickListener(this);
        mReportFour.setOnClickListener(this);
        mReportFive.setOnClickListener(this);

        // initCategoryView starts the category download as well as building its list, so the list
        // view must be found before the task's onPostExecute can run.
        initCategoryView();
        initProfileLayout();
        // The following and magazine lists are given adapters that are still null here.
        // GetFollowingData and GetMagazineData replace them after their responses parse.
        initFollowingView();
        initProfile();
    }

    /**
     * Builds the profile sheet's body: a two-column magazine grid, the create-magazine button, and
     * the name and count labels plus the preview views for liked and added stories. It also wires
     * up the three header rows that switch between the added, liked and magazine panes.
     */
    private void initProfile() {
        mMagazineRecyclerView = (RecyclerView)findViewById(R.id.magazineRecyclerView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this,2);
        mMagazineRecyclerView.setLayoutManager(mLayoutManager);
        mMagazineRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // mMagazineAdapter is null until GetMagazineData has parsed a response.
        mMagazineRecyclerView.setAdapter(mMagazineAdapter);

        mMagazineProgressBar = (ProgressBar)findViewById(R.id.magazineProgressBar);

        mCreateMagazineFloatingButton = (FloatingActionButton)findViewById(R.id.btnCreateMagazine);
        mCreateMagazineFloatingButton.setOnClickListener(this);

        mTxtAddedName = (TextView)findViewById(R.id.txtAddedName);
        mTxtLikeName = (TextView)findViewById(R.id.txtLikeName);
        mTxtMagazineName = (TextView)findViewById(R.id.txtMagazineName);

        mTxtLikeCount = (TextView)findViewById(R.id.txtLikeCount);
        mTxtAddedCount = (TextView)findViewById(R.id.txtAddedCount);
        mTxtMagazineCount = (TextView)findViewById(R.id.txtMagazineCount);

        mLikeStoryImageView = (ImageView)findViewById(R.id.likeStoryImageView);
        mAddedStoryImageView = (ImageView)findViewById(R.id.addedStoryImageView);

        mLikeStoryTextView = (TextView)findViewById(R.id.likeStoryTextView);
        mAddedStoryTextView = (TextView)findViewById(R.id.addedStoryTextView);

        // Each header row maps to a showProfileLayout code in onClick: added is 1, liked is 2 and
        // magazines is 3.
        mAddedHeaderLayout = (LinearLayout)findViewById(R.id.addedHeaderLayout);
        mAddedHeaderLayout.setOnClickListener(this);
        mAddedLayout = (RelativeLayout)findViewById(R.id.addedLayout);

        mLikeHeaderLayout = (LinearLayout)findViewById(R.id.likeHeaderLayout);
        mLikeHeaderLayout.setOnClickListener(this);
        mLikeLayout = (RelativeLayout)findViewById(R.id.likesLayout);

        mMagazineHeaderLayout = (LinearLayout)findViewById(R.id.magazineHeaderLayout);
        mMagazineHeaderLayout.setOnClickListener(this);
        mMagazineLayout = (RelativeLayout)findViewById(R.id.magazinesLayout);
    }

    /**
     * Fills the profile sheet header with the stored full name and, when a user is logged in, with
     * the profile picture. It also wires the edit button, whose result later refreshes the name in
     * onActivityResult.
     */
    private void initProfileLayout() {
        mImageProfile = (CircleImageView)findViewById(R.id.imgProfile);
        mTxtProfileName= (TextView)findViewById(R.id.txtProfileName);
        mTxtProfileName.setText(Utility.getFullName().toString());

        if(mUtil.IsLogin()){
            Glide.with(HomeActivity.this).load(Utility.getImageUrl())
                    .thumbnail(0.5f)
                    .error(R.mipmap.ic_profile_toolbar)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImageProfile);
        }

        mImageButtonEditProfile = (ImageButton)findViewById(R.id.btnEditProfile);
        mImageButtonEditProfile.setOnClickListener(this);
    }

    public static void hideShowCustomToolbar(boolean isVisible){

    }

    /**
     * Keeps the toolbar and paging in step: when the toolbar is visible, swiping between sections
     * is allowed, and when it is gone, paging is disabled. It works only after onCreate has set
     * both static fields.
     */
    public static void changeButtonVisibility(boolean visibility){
        if(visibility){
            mRelativeLayout.setVisibility(View.VISIBLE);
            viewPager.setPagingEnabled(true);
        }
        else{
            viewPager.setPagingEnabled(false);
            mRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the vertical category list in the search sheet and starts GetCategoryData, which
     * later attaches a SearchTagsAdapter built from the parsed categories.
     */
    private void initCategoryView(){
        mCategoryProgressBar = (ProgressBar)findViewById(R.id.categoryProgressBar);
        mCategoryRecyclerView = (RecyclerView)findViewById(R.id.categoryRecyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mCategoryRecyclerView.setLayoutManager(mLayoutManager);
        mCategoryRecyclerView.setItemAnimator(new DefaultItemAnimator());

        new GetCategoryData().execute();
    }

    /**
     * The followed sources are shown in a two-column grid, and GetFollowingData supplies its
     * adapter each time the menu button is pressed.
     */
    private void initFollowingView(){
        mFollowingRecyclerView = (RecyclerView)findViewById(R.id.followingRecyclerView);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this,2);
        mFollowingRecyclerView.setLayoutManager(mLayoutManager);
        mFollowingRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mFollowingRecyclerView.setAdapter(mFollowingAdapter);

        mFollowingProgressBar = (ProgressBar)findViewById(R.id.followingProgressBar);
    }

    /**
     * Storage permission is asked for at runtime only on API 23 and above. Older versions grant
     * manifest permissions at install time, so there is nothing to request.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        }
    }

    /**
     * Walks the TabLayout's view tree: its first child holds one view per tab, and every TextView
     * inside a tab view gets the bundled bold font. The casts depend on that nesting, so a
     * TabLayout with a different internal layout would throw a ClassCastException here.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/absolut_pro_bold_reduced.ttf");
                    ((TextView) tabViewChild).setTypeface(tf, Typeface.NORMAL);
                }
            }
        }
    }

    /**
     * Expands the report sheet. Being static, it can be called from classes without an activity
     * reference, but only once onCreate has set behavior.
     */
    public static void intiBottomSheet(){
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Expands the notification sheet, which onCreate's GetNotificationData has been filling in the
     * background.
     */
    public static void initNotification(){
        notificationBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Shows a fixed "Reported" message anchored to the coordinator layout. The action's listener
     * is null.
     */
    public static void initSnackBar(){
        Snackbar.make(coordinatorLayout, "Reported", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    /**
     * Both branches add the same seven sections. In English the cover stories come first and the
     * category page last. Otherwise the order is reversed, titles come from string resources, and
     * the pager starts on the last page, so cover stories still open first but sit at the far end
     * of the tab row.
     */
    private void setupViewPager(ViewPager viewPager) {

        if(Holder.app_feed_language.equalsIgnoreCase(Holder.ENGLISH_LANGAUGE)){
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new CoverFragment(), "COVER STORIES");
            adapter.addFragment(new SportsFragment(), "SPORTS");
            adapter.addFragment(new BusinessFragment(), "BUSINESS");
            adapter.addFragment(new EntertainmentFragment(), "ENTERTAINMENT");
            adapter.addFragment(new PoliticsFragment(), "POLITICS");
            adapter.addFragment(new LifestyleFragment(), "LIFESTYLE");
            adapter.addFragment(new CategoryFragment(), "CATEGORY");
            // With seven pages, a limit of 6 keeps every page alive. From position 0 the farthest
            // page is index 6, exactly six away, so no section's fragment is destroyed while
            // swiping.
            viewPager.setOffscreenPageLimit(6);
            viewPager.setAdapter(adapter);
        }
        else{
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new CategoryFragment(), getResources().getString(R.string.arabic_category));
            adapter.addFragment(new LifestyleFragment(), getResources().getString(R.string.arabic_lifestyle));
            adapter.addFragment(new PoliticsFragment(), getResources().getString(R.string.arabic_politics));
            adapter.addFragment(new EntertainmentFragment(), getResources().getString(R.string.arabic_entertainment));
            adapter.addFragment(new BusinessFragment(), getResources().getString(R.string.arabic_business));
            adapter.addFragment(new SportsFragment(), getResources().getString(R.string.arabic_sports));
            adapter.addFragment(new CoverFragment(), getResources().getString(R.string.arabic_cover_stories));
            viewPager.setOffscreenPageLimit(6);
            viewPager.setAdapter(adapter);
            // Index 6 is the last of the seven pages, which holds the cover stories in this order.
            // Passing false jumps there without a scroll animation.
            int tabPosition = 6;
            viewPager.setCurrentItem(tabPosition, false);
        }
    }

    /**
     * Each sheet-opening case expands its sheet at once. The following and profile cases also
     * start fresh downloads, so every press refetches instead of reusing earlier results.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnMenu:
                // The sheet opens first, and GetFollowingData shows its progress bar until the
                // list arrives.
                followingBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                new GetFollowingData().execute();
                break;
            case R.id.btnProfile:
                // The three tasks update separate parts of the profile sheet, so the order in
                // which they finish does not matter.
                profileBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                new GetLikedData().execute();
                new GetMagazineData().execute();
                new GetAddedData().execute();
                break;
            case R.id.btnLanguage:
                initLanguage();
                break;
            case R.id.btnNotification:
                notificationBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            // All five report items behave the same way. Each reports through ShareUtility and
            // collapses the report sheet.
            case R.id.btnReportOne:
                ShareUtility.Report(this);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.btnReportTwo:
                ShareUtility.Report(this);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.btnReportThree:
                ShareUtility.Report(this);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.btnReportFour:
                ShareUtility.Report(this);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.btnReportFive:
                ShareUtility.Report(this);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.btnSearch:
                searchBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.btnCreateMagazine:
                // Request code 100 makes onActivityResult reload the magazines. The result code is
                // not checked, so the reload also runs when the user backs out without creating
                // anything.
                startActivityForResult(new Intent(this,CreateMagazineActivity.class),100);
                break;
            case R.id.btnEditProfile:
                // Request code 101 makes onActivityResult re-read the stored full name into the
                // profile header.
                startActivityForResult(new Intent(this,ProfileActivity.class),101);
                break;
            case R.id.addedHeaderLayout:
                showProfileLayout(1);
                break;
            case R.id.likeHeaderLayout:
                showProfileLayout(2);
                break;
            case R.id.magazineHeaderLayout:
                showProfileLayout(3);
                break;
        }
    }

    /**
     * Shows a cancellable dialog with an English and an Arabic radio button, preset to the current
     * feed language. Picking a different language saves it through Utility, updates
     * Holder.app_feed_language and relaunches this activity.
     */
    private void initLanguage() {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.setContentView(R.layout.language_custom_design);
        dialog.setTitle("");
        dialog.setCancelable(true);
        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.language_group);
        RadioButton rdEnglish = (RadioButton)dialog.findViewById(R.id.rd_english);
        RadioButton rdArabic = (RadioButton)dialog.findViewById(R.id.rd_arabic);

        // The buttons are preset before the listener is attached, so these setChecked calls cannot
        // trigger a relaunch.
        if(Holder.app_feed_language.equalsIgnoreCase(Holder.ENGLISH_LANGAUGE)){
            rdEnglish.setChecked(true);
            rdArabic.setChecked(false);
        }
        else{
            rdEnglish.setChecked(false);
            rdArabic.setChecked(true);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rd_english:
                        if (Holder.app_feed_language != Holder.ENGLISH_LANGAUGE) {
                            // The choice is saved through Utility and also written to Holder,
                            // whose value setupViewPager reads when the relaunched activity builds
                            // its tabs.
                            Utility.setLanguage(Holder.ENGLISH_LANGAUGE);
                            Holder.app_feed_language = Holder.ENGLISH_LANGAUGE;
                            initApp();
                        }
                        break;
                    case R.id.rd_arabic:
                        if (Holder.app_feed_language != Holder.ARABIC_LANGAUGE) {
                            Utility.setLanguage(Holder.ARABIC_LANGAUGE);
                            Holder.app_feed_language = Holder.ARABIC_LANGAUGE;
                            initApp();
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Starts HomeActivity again with CLEAR_TOP, which clears any activities stacked above an
     * existing instance in the task. When a fresh instance is created, its onCreate rebuilds the
     * pager using the language just stored in Holder.
     */
    private void initApp() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Holds pages and titles in two parallel lists: index i in both describes the same tab, and
     * addFragment keeps them the same length. FragmentPagerAdapter calls getItem only when its
     * FragmentManager holds no fragment for that position yet, so fragments it already keeps are
     * reused instead of the ones in this list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Pages appear in the order they are added here, which is why setupViewPager decides the
         * tab order simply by the sequence of its calls.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * The request codes match those used in onClick. 100 refetches the magazine grid and count,
     * and 101 refreshes the displayed profile name after editing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100){
            new GetMagazineData().execute();
        }
        if(requestCode == 101){
            mTxtProfileName.setText(Utility.getFullName().toString());
        }
    }

    /**
     * Selects one of the profile panes: 1 is added stories, 2 is liked stories, and any other
     * value is magazines. The chosen pane's name and count turn black while the others turn gray,
     * and only that pane stays visible.
     */
    private void showProfileLayout(int layoutId){
        if(layoutId == 1){
            mTxtAddedName.setTextColor(getResources().getColor(R.color.black_color));
            mTxtAddedCount.setTextColor(getResources().getColor(R.color.black_color));

            mTxtLikeName.setTextColor(getResources().getColor(R.color.gray_color));
            mTxtLikeCount.setTextColor(getResources().getColor(R.color.gray_color));

            mTxtMagazineCount.setTextColor(getResources().getColor(R.color.gray_color));
            mTxtMagazineName.setTextColor(getResources().getColor(R.color.gray_color));

            mAddedLayout.setVisibility(View.VISIBLE);
            mLikeLayout.setVisibility(View.GONE);
            mMagazineLayout.setVisibility(View.GONE);
        }
        else if(layoutId == 2){
            mTxtAddedName.setTextColor(getResources().getColor(R.color.gray_color));
            mTxtAddedCount.setTextColor(getResources().getColor(R.color.gray_color));

            mTxtLikeName.setTextColor(getResources().getColor(R.color.black_color));
            mTxtLikeCount.setTextColor(getResources().getColor(R.color.black_color));

            mTxtMagazineCount.setTextColor(getResources().getColor(R.color.gray_color));
            mTxtMagazineName.setTextColor(getResources().getColor(R.color.gray_color));

            mAddedLayout.setVisibility(View.GONE);
            mLikeLayout.setVisibility(View.VISIBLE);
            mMagazineLayout.setVisibility(View.GONE);
        }
        else{
            mTxtAddedName.setTextColor(getResources().getColor(R.color.gray_color));
            mTxtAddedCount.setTextColor(getResources().getColor(R.color.gray_color));

            mTxtLikeName.setTextColor(getResources().getColor(R.color.gray_color));
            mTxtLikeCount.setTextColor(getResources().getColor(R.color.gray_color));

            mTxtMagazineCount.setTextColor(getResources().getColor(R.color.black_color));
            mTxtMagazineName.setTextColor(getResources().getColor(R.color.black_color));

            mAddedLayout.setVisibility(View.GONE);
            mLikeLayout.setVisibility(View.GONE);
            mMagazineLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the sheets in a fixed order and collapses only the first expanded one, so each press
     * closes one sheet. For example, with the following and profile sheets both open, the first
     * press collapses following, the second collapses profile, and the third leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else if (notificationBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            notificationBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else if (searchBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            searchBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else if (followingBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            followingBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else if (profileBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            profileBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else if (createMagazineBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            createMagazineBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * Posts the user id as a form field to the following endpoint. The body is kept only on HTTP
     * 200; on any other status or an I/O failure jsonStr stays empty and onPostExecute takes its
     * catch branch.
     */
    public class GetFollowingData extends AsyncTask<Void,Void,Void> {

        /**
         * Written on the worker thread and read in onPostExecute. AsyncTask makes results from
         * doInBackground visible to onPostExecute on the UI thread.
         */
        private String jsonStr = "";

        @Override
        protected Void doInBackground(Void... voids) {
            // A new client is built for every request, so no connection or cookie state carries
            // over between tasks.
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Holder.GET_FOLLOWING);
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", Utility.getUserUid()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    jsonStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Gson turns empty input into null, so get(0) yields null. The NPE that follows is
            // caught here, which leaves the old adapter in place, hides the progress bar and says so.
            try {
                Gson gson = new Gson();
                FollowingInfoModel response = gson.fromJson(jsonStr, FollowingInfoModel.class);
                // Arrays.asList wraps the single parsed object, so the list always has size 1 and
                // get(0) is that same response.
                mFollowingData = new ArrayList<FollowingInfoModel>(Arrays.asList(response));
                mFollowingAdapter = new FollowingAdapter(mFollowingData.get(0).getFollowingsInfo(),HomeActivity.this);
                mFollowingRecyclerView.setAdapter(mFollowingAdapter);
                mFollowingProgressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                mFollowingProgressBar.setVisibility(View.GONE);
                Toast.makeText(HomeActivity.this, "Could not reach the server", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mFollowingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same request and parse steps as GetFollowingData, against the magazine endpoint.
     * On success it also writes the number of magazines into the profile sheet's magazine count.
     */
    public class GetMagazineData extends AsyncTask<Void,Void,Void> {

        private String jsonStr = "";

        @Override
        protected Void doInBackground(Void... voids) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Holder.GET_MAGAZINE);
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", Utility.getUserUid()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    jsonStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                Gson gson = new Gson();
                MagazineViewModel response = gson.fromJson(jsonStr, MagazineViewModel.class);
                mMagazineData = new ArrayList<MagazineViewModel>(Arrays.asList(response));
                mMagazineAdapter = new MagazineAdapter(mMagazineData.get(0).getMagazineInfoModel(),HomeActivity.this);
                // The count is the size of the returned magazine list. For example, a response
                // holding three magazines shows "3".
                mTxtMagazineCount.setText(String.valueOf(mMagazineData.get(0).getMagazineInfoModel().size()));
                mMagazineRecyclerView.setAdapter(mMagazineAdapter);
                mMagazineProgressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                mMagazineProgressBar.setVisibility(View.GONE);
                Toast.makeText(HomeActivity.this, "Could not reach the server", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mMagazineProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the user's like count and liked stories. It shows the count, and the title and image
     * of the first liked story as a preview. Any failure, including an empty story list where
     * get(0) throws, is swallowed without a message, leaving the previous text in place.
     */
    public class GetLikedData extends AsyncTask<Void,Void,Void> {

        private String jsonStr = "";

        @Override
        protected Void doInBackground(Void... voids) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Holder.GET_LIKE_COUNT);
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", Utility.getUserUid()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    jsonStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                Gson gson = new Gson();
                LikeCountInfo response = gson.fromJson(jsonStr, LikeCountInfo.class);
                mLikeCountData = new ArrayList<LikeCountInfo>(Arrays.asList(response));
                mTxtLikeCount.setText(String.valueOf(mLikeCountData.get(0).getCount()));
                // Only the first liked story is previewed, and the full list is left to
                // LikeActivity.
                mLikeStoryTextView.setText(mLikeCountData.get(0).getNewsInfoModel().get(0).getTitle());
                // The listener is attached only after the count and title were set, so a failure
                // before this point leaves the image without a new click handler.
                mLikeStoryImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(HomeActivity.this,LikeActivity.class));
                    }
                });
                // The default story image shows while loading and stays if the URL fails.
                Glide.with(HomeActivity.this).load(mLikeCountData.get(0).getNewsInfoModel().get(0).getImage_url())
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.default_story_image)
                        .error(R.drawable.default_story_image)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mLikeStoryImageView);
            } catch (Exception e) {
            }
            // This runs after the try block whatever happened inside it, so the bar shown in
            // onPreExecute is always hidden again.
            mFollowingProgressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This shows the following sheet's progress bar, and onPostExecute hides it again.
            mFollowingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors GetLikedData for stories the user added. It posts to the added-count endpoint,
     * parses the same LikeCountInfo shape, fills the added-story views and opens
     * AddedStoryActivity from the preview image.
     */
    public class GetAddedData extends AsyncTask<Void,Void,Void> {

        private String jsonStr = "";

        @Override
        protected Void doInBackground(Void... voids) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Holder.GET_ADDED_COUNT);
            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", Utility.getUserUid()));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    jsonStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                Gson gson = new Gson();
                LikeCountInfo response = gson.fromJson(jsonStr, LikeCountInfo.class);
                mAddedCountData = new ArrayList<LikeCountInfo>(Arrays.asList(response));
                mTxtAddedCount.setText(String.valueOf(mAddedCountData.get(0).getCount()));
                mAddedStoryTextView.setText(mAddedCountData.get(0).getNewsInfoModel().get(0).getTitle());

                mAddedStoryImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(HomeActivity.this,AddedStoryActivity.class));
                    }
                });
                Glide.with(HomeActivity.this).load(mAddedCountData.get(0).getNewsInfoModel().get(0).getImage_url())
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.default_story_image)
                        .error(R.drawable.default_story_image)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mAddedStoryImageView);
            } catch (Exception e) {
            }
            // This runs whether or not parsing succeeded, as in GetLikedData.
            mFollowingProgressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This shows the following sheet's progress bar, and onPostExecute hides it again.
            mFollowingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads the category list with a plain GET and no parameters, then shows the parsed
     * categories as tags in the search sheet's category list.
     */
    public class GetCategoryData extends AsyncTask<Void,Void,Void> {
        /**
         * If the request fails, this stays empty and the category list is not filled.
         */
        private String jsonStr = "";

        @Override
        protected Void doInBackground(Void... voids) {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(Holder.GET_CATEGORY_LIST);

            try {
                HttpResponse response = client.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    jsonStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                Gson gson = new Gson();
                CategoryInfoModel response = gson.fromJson(jsonStr, CategoryInfoModel.class);
                mCategoryData = new ArrayList<CategoryInfoModel>(Arrays.asList(response));
                // The SearchTagsAdapter gets the categories list of the only parsed response.
                mTagsAdapter = new SearchTagsAdapter(mCategoryData.get(0).getCategoryMaster(),HomeActivity.this);
                mCategoryRecyclerView.setAdapter(mTagsAdapter);
                // The category bar is hidden after a successful parse, and after a failed one,
                // which is also told to the user.
                mCategoryProgressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                mCategoryProgressBar.setVisibility(View.GONE);
                Toast.makeText(HomeActivity.this, "Could not reach the server", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This shows the notification progress bar, not the category one. That bar is hidden
            // in GetNotificationData.onPostExecute.
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads the notification feed with a plain GET and no user id, and replaces the
     * notification list's adapter with one built from the parsed notifications.
     */
    public class GetNotificationData extends AsyncTask<Void,Void,Void> {
        private String jsonStr = "";
        @Override
        protected Void doInBackground(Void... voids) {
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(Holder.GET_NOTIFICATION);

            try {
                HttpResponse response = client.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    jsonStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                Gson gson = new Gson();
                NotificationViewModel response = gson.fromJson(jsonStr, NotificationViewModel.class);
                mNotificationData = new ArrayList<NotificationViewModel>(Arrays.asList(response));
                // A new adapter is built on every successful parse instead of updating the
                // existing one's data.
                mAdapter = new NotificationAdapter(mNotificationData.get(0).getNotifications(),HomeActivity.this);
                mNotificationView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // The notification bar is hidden after the parse, whether it worked or not.
                // GetCategoryData may have shown it.
                mProgressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(HomeActivity.this, "Could not reach the server", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
