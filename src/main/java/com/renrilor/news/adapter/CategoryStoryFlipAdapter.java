/*
 * Binds a paged category feed of News pages to flip views, picking a layout per page from its
 * template id and wiring every button on that page. getView works in two phases: when no recycled
 * view exists it inflates a layout, builds a ViewHolder through the matching layout helper and
 * attaches listeners that only need the holder, then on every call it fills the holder from the
 * current page and attaches listeners that capture that page. Page navigation is reported to the
 * host through the Callback set with setCallback. Pages appended through addItems trigger a
 * refresh of the attached view.
 */
package com.renrilor.news.adapter;

import static com.renrilor.news.util.Holder.DOUBLE_STORY_CODE;
import static com.renrilor.news.util.Holder.FIRST_PAGE_THREE_STORY_CODE;
import static com.renrilor.news.util.Holder.FULL_IMAGE_ADS_CODE;
import static com.renrilor.news.util.Holder.SIMPLE_IMAGE_ADS_CODE;
import static com.renrilor.news.util.Holder.SINGLE_STORY_WITH_IMAGE_CODE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.renrilor.news.R;
import com.renrilor.news.asysctask.DownloadImageAsyncTask;
import com.renrilor.news.asysctask.SetFollowingAsyncTask;
import com.renrilor.news.asysctask.SetLikeAsyncTask;
import com.renrilor.news.browser.StoryViewActivity;
import com.renrilor.news.holder.ViewHolder;
import com.renrilor.news.model.News;
import com.renrilor.news.stories.CategoryHomeStoryLayout;
import com.renrilor.news.stories.DoubleStoryLayout;
import com.renrilor.news.stories.FullImageAdsStoryLayout;
import com.renrilor.news.stories.HomeStoryLayout;
import com.renrilor.news.stories.SingleStoryLayout;
import com.renrilor.news.stories.StandardAdsStoryLayout;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.ui.profile.AddStoryInMagazineActivity;
import com.renrilor.news.ui.profile.CommentAcitivty;
import com.renrilor.news.util.ShareUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter itself is the click listener for toolbar back views and for a last_page view;
 * onClick tells them apart by view id, so one listener instance serves every page.
 */
public class CategoryStoryFlipAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Used to inflate layouts, anchor popup menus, start activities and run the async tasks;
     * onClick casts it to Activity, so it must be one when the back button is used.
     */
    Context mContext;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, so the empty list created here is only kept if that
     * assignment is removed.
     */
    private List<News> items = new ArrayList<News>();
    /**
     * Shown as the toolbar title on three-story, double and single pages, and sent with follow
     * requests.
     */
    private String tagName;
    /**
     * Stays null until setCallback is called; every use checks for null, so page requests are
     * dropped silently before then.
     */
    private Callback callback;


    /**
     * Keeps the passed list by reference, not a copy, so addItems later appends to the caller's
     * list as well; a null list fails at the first getCount.
     */
    public CategoryStoryFlipAdapter(Context mContext, List<News> Items, String tagName) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.items = Items;
        this.tagName = tagName;
    }

    /**
     * Can be set or replaced at any time; popups read the field when an item is chosen, not when
     * the view was bound.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Each entry is one flip page, not one story; a page may hold one, two or three stories in
        // its getNews list.
        return items.size();
    }

    @Override
    public News getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if pages are inserted before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The adapter contract requires every template id returned below to lie between 0 and 4,
        // since it is used directly as the view type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the template id lets the list recycle a view only into a page of the same
        // template, which is what makes the holder cast and its fields valid in the bind phase.
        return items.get(position).getTemplate_id();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Computed once; the creation chain below compares Item.getTemplate_id() instead, which
        // yields the same value for this position.
        int type = getItemViewType(position);
        final News Item = items.get(position);
        final ViewHolder holder;
        // Creation phase: runs only for a fresh view, so listeners attached here persist for every
        // later page bound to this view.
        if (convertView == null) {
            // There is no default branch, so a template id outside the five codes leaves
            // convertView null and setTag below throws; every page must carry one of these codes.
            switch (type){
                case FIRST_PAGE_THREE_STORY_CODE:
                    // Simple ads, single story and full image ads all share category_page; the
                    // helper that reads it decides which views the holder gets.
                    convertView = inflater.inflate(R.layout.category_main_design, null);
                    break;
                case SIMPLE_IMAGE_ADS_CODE:
                    convertView = inflater.inflate(R.layout.category_page, null);
                    break;
                case SINGLE_STORY_WITH_IMAGE_CODE:
                    convertView = inflater.inflate(R.layout.category_page, null);
                    break;
                case DOUBLE_STORY_CODE:
                    convertView = inflater.inflate(R.layout.category_double_story_with_image_layout, null);
                    break;
                case FULL_IMAGE_ADS_CODE:
                    convertView = inflater.inflate(R.layout.category_page, null);
                    break;
            }

            // The holder is declared final so the anonymous listeners below can capture it and
            // read whichever page it currently holds.
            holder = new ViewHolder();
            // Listeners in this branch are attached once, when the view is created, and read the
            // page from holder.mItem, which every bind sets. The three-story page needs at least
            // three entries in getNews(), since indices 0, 1 and 2 are read on click.
            if(Item.getTemplate_id() == FIRST_PAGE_THREE_STORY_CODE){
                // Must run before any listener is attached, because it fills the holder view
                // fields used on the next lines.
                CategoryHomeStoryLayout.initCategoryHomeStory(holder, convertView);
                // Routes to onClick, which finishes the hosting activity for the
                // btnStoryToolbarBack id.
                holder.mStoryToolbarBack.setOnClickListener(this);
                // Passes both follow buttons to the task along with the tag name, letting the task
                // update them itself.
                holder.mBtnFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetFollowingAsyncTask(mContext, tagName, holder.mBtnFollowed, holder.mBtnFollow).execute();
                    }
                });
                // Index 0 is the top story of the three; the link is read at click time, so a
                // recycled view opens the story of the page now shown.
                holder.mStoryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mContext, StoryViewActivity.class);
                        i.putExtra("url", holder.mItem.getNews().get(0).getLink());
                        mContext.startActivity(i);
                    }
                });
                holder.mStoryLayoutNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mContext, StoryViewActivity.class);
                        i.putExtra("url", holder.mItem.getNews().get(1).getLink());
                        mContext.startActivity(i);
                    }
                });
                holder.mStoryLayoutLast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(mContext, StoryViewActivity.class);
                        i.putExtra("url", holder.mItem.getNews().get(2).getLink());
                        mContext.startActivity(i);
                    }
                });
                // Builds a fresh popup on every tap, anchored to this story's overflow button; the
                // menu actions all target story 0 of the bound page.
                holder.mStoryOverflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()){
                                    // Shares the story link with its title as the accompanying
                                    // text.
                                    case R.id.story_share:
                                        ShareUtility.shareThisUrl(mContext,
                                                holder.mItem.getNews().get(0).getLink(), holder.mItem.getNews().get(0).getTitle());
                                        break;
                                    case R.id.report:
                                        // A static call on HomeActivity, so it acts on that class
                                        // regardless of which activity hosts this adapter.
                                        HomeActivity.intiBottomSheet();
                                        break;
                                    case R.id.view_on_web:
                                        ShareUtility.viewOnWeb(mContext, holder.mItem.getNews().get(0).getLink());
                                        break;
                                    case R.id.mute_site:
                                        // The story id is converted to a String before the call;
                                        // the link is sent with it.
                                        ShareUtility.muteSite(mContext, String.valueOf(holder.mItem.getNews().get(0).getId()),
                                                holder.mItem.getNews().get(0).getLink());
                                        break;
                                    case R.id.save_image_to_device:
                                        // Starts a download of this story's image; the task is
                                        // created per tap, because an AsyncTask instance can
                                        // execute only once.
                                        new DownloadImageAsyncTask(mContext, holder.mItem.getNews().get(0).getImage_url()).execute();
                                        break;
                                    case R.id.show_less_like_this:
                                        ShareUtility.showLessLikeThis(mContext, String.valueOf(holder.mItem.getNews().get(0).getId()));
                                        break;
                                    default:break;
                                }
                                // Returning true marks every menu selection as handled, including
                                // ids that match no case.
                                return true;
                            }
                        });
                        popup.show();
                    }
                });
                // Same menu as above, but every action targets story 1 of the page, and the popup
                // anchors to the second overflow button.
                holder.mStoryOverflowNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowNext);
                        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()){
                                    case R.id.story_share:
                                        ShareUtility.shareThisUrl(mContext,
                                                holder.mItem.getNews().get(1).getLink(), holder.mItem.getNews().get(1).getTitle());
                                        break;
                                    case R.id.report:
                                        HomeActivity.intiBottomSheet();
                                        break;
                                    case R.id.view_on_web:
                                        ShareUtility.viewOnWeb(mContext, holder.mItem.getNews().get(1).getLink());
                                        break;
                                    case R.id.mute_site:
                                        ShareUtility.muteSite(mContext, String.valueOf(holder.mItem.getNews().get(1).getId()),
                                                holder.mItem.getNews().get(1).getLink());
                                        break;
                                    case R.id.save_image_to_device:
                                        new DownloadImageAsyncTask(mContext, holder.mItem.getNews().get(1).getImage_url()).execute();
                                        break;
                                    case R.id.show_less_like_this:
                                        ShareUtility.showLessLikeThis(mContext, String.valueOf(holder.mItem.getNews().get(1).getId()));
                                        break;
                                    default:break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });
                // Third overflow button; every action targets story 2, so this page needs three
                // stories before any of these entries is chosen.
                holder.mStoryOverflowLast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowLast);
                        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());

                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()){
                                    case R.id.story_share:
                                        ShareUtility.shareThisUrl(mContext,
                                                holder.mItem.getNews().get(2).getLink(), holder.mItem.getNews().get(2).getTitle());
                                        break;
                                    case R.id.report:
                                        HomeActivity.intiBottomSheet();
                                        break;
                                    case R.id.view_on_web:
                                        ShareUtility.viewOnWeb(mContext, holder.mItem.getNews().get(2).getLink());
                                        break;
                                    case R.id.mute_site:
                                        ShareUtility.muteSite(mContext, String.valueOf(holder.mItem.getNews().get(2).getId()),
                                                holder.mItem.getNews().get(2).getLink());
                                        break;
                                    case R.id.save_image_to_device:
                                        new DownloadImageAsyncTask(mContext, holder.mItem.getNews().get(2).getImage_url()).execute();
                                        break;
                                    case R.id.show_less_like_this:
                                        ShareUtility.showLessLikeThis(mContext, String.valueOf(holder.mItem.getNews().get(2).getId()));
                                        break;
                                    default:break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });
            } else if(Item.getTemplate_id() == SIMPLE_IMAGE_ADS_CODE){
                // Ads pages get no listeners in either phase; only their views are looked up here
                // and filled in the bind phase.
                StandardAdsStoryLayout.init(holder, convertView);
            } else if(Item.getTemplate_id() == FULL_IMAGE_ADS_CODE){
                FullImageAdsStoryLayout.initFullImageAdsStoryLayout(holder, convertView);
            } else if(Item.getTemplate_id() == DOUBLE_STORY_CODE){
                // Listeners for a double page are attached in the bind phase below, except the
                // back button, which is attached once here.
                DoubleStoryLayout.initDoubleStory(holder, convertView);
                holder.mStoryToolbarBack.setOnClickListener(this);
            } else if(Item.getTemplate_id() == SINGLE_STORY_WITH_IMAGE_CODE){
                // Like the double page, a single page gets all its listeners during binding, so
                // this creation step only looks up views.
                SingleStoryLayout.initSingleStory(holder, convertView);
            }
            // Stored so that a recycled view of the same type can skip inflation and lookup in the
            // else branch.
            convertView.setTag(holder);
        } else {
            // Safe only because view types keep templates apart, so a reused view always holds a
            // holder built for this template.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind phase: runs on every call, both for fresh and recycled views, and must overwrite
        // anything left over from the page this view showed before.
        if(Item.getTemplate_id() == FIRST_PAGE_THREE_STORY_CODE){
            // Three-story pages are filled by the home story helper, not by a category helper, and
            // the holder keeps the page so the creation-phase listeners find it.
            HomeStoryLayout.initHomeStoryData(holder, mContext, Item);
            holder.mItem = Item;
            holder.mCustomToolbarTitle.setText(this.tagName);
        } else if(Item.getTemplate_id() == SIMPLE_IMAGE_ADS_CODE){
            // Ads pages are filled from the page data only; nothing else is set for them here.
            StandardAdsStoryLayout.initStandardAdsStoryData(holder, mContext, Item);
        } else if(Item.getTemplate_id() == FULL_IMAGE_ADS_CODE){
            FullImageAdsStoryLayout.initFullImageStoryData(holder, mContext, Item);
        } else if(Item.getTemplate_id() == DOUBLE_STORY_CODE){
            // Double pages read stories 0 and 1, so getNews must hold at least two entries or the
            // get(1) calls throw.
            DoubleStoryLayout.initDoubleStoryData(holder, mContext, Item);

            // Only one of the two like buttons is visible; an already liked story shows the liked
            // button and gets no new like listener.
            if(Item.getNews().get(0).isLike()){
                holder.mBtnStoryLike.setVisibility(View.GONE);
                holder.mBtnStoryLiked.setVisibility(View.VISIBLE);
            } else {
                holder.mBtnStoryLike.setVisibility(View.VISIBLE);
                holder.mBtnStoryLiked.setVisibility(View.GONE);
                // Attached only while the story is not liked; the task receives both buttons so it
                // can swap their visibility after the request.
                holder.mBtnStoryLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(0).getId()), holder.mBtnStoryLike
                                ,holder.mBtnStoryLiked).execute();
                        // Marks the story liked in memory right away, so the next bind of this
                        // page shows the liked button even before the server answers.
                        Item.getNews().get(0).setLike(true);
                    }
                });
            }

            // Same like handling for the second story, using the Next button pair and story index
            // 1.
            if(Item.getNews().get(1).isLike()){
                holder.mBtnStoryLikeNext.setVisibility(View.GONE);
                holder.mBtnStoryLikedNext.setVisibility(View.VISIBLE);
            } else {
                holder.mBtnStoryLikeNext.setVisibility(View.VISIBLE);
                holder.mBtnStoryLikedNext.setVisibility(View.GONE);
                holder.mBtnStoryLikeNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(1).getId()), holder.mBtnStoryLikeNext
                                ,holder.mBtnStoryLikedNext).execute();
                        Item.getNews().get(1).setLike(true);
                    }
                });
            }
            // Opens comments for the story id as a String; these listeners capture this bind's
            // Item, so each bind replaces them with ones for the current page.
            holder.mBtnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommentAcitivty.class);
                    intent.putExtra("story_id", String.valueOf(Item.getNews().get(0).getId()));
                    mContext.startActivity(intent);
                }
            });
            holder.mBtnCommentNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommentAcitivty.class);
                    intent.putExtra("story_id", String.valueOf(Item.getNews().get(1).getId()));
                    mContext.startActivity(intent);
                }
            });
            // Passes the first story's id and title, both as Strings, to the magazine screen under
            // the id and title keys.
            holder.mBtnAddStoryInMagazine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                    intent.putExtra("id", String.valueOf(Item.getNews().get(0).getId()));
                    intent.putExtra("title", String.valueOf(Item.getNews().get(0).getTitle()));
                    mContext.startActivity(intent);
                }
            });
            holder.mBtnAddStoryInMagazineNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                    intent.putExtra("id", String.valueOf(Item.getNews().get(1).getId()));
                    intent.putExtra("title", String.valueOf(Item.getNews().get(1).getTitle()));
                    mContext.startActivity(intent);
                }
            });

            // Unlike the three-story menus, these read the captured Item rather than holder.mItem;
            // both reach the current page because they are replaced on every bind.
            holder.mStoryOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                    popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.story_share:
                                    ShareUtility.shareThisUrl(mContext,
                                            Item.getNews().get(0).getLink(), Item.getNews().get(0).getTitle());
                                    break;
                                case R.id.report:
                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.view_on_web:
                                    ShareUtility.viewOnWeb(mContext, Item.getNews().get(0).getLink());
                                    break;
                                case R.id.mute_site:
                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(0).getId()),
                                            Item.getNews().get(0).getLink());
                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext, Item.getNews().get(0).getImage_url()).execute();
                                    break;
                                case R.id.show_less_like_this:
                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(0).getId()));
                                    break;
                                default:break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            holder.mStoryOverflowNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowNext);
                    popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.story_share:
                                    ShareUtility.shareThisUrl(mContext,
                                            Item.getNews().get(1).getLink(), Item.getNews().get(1).getTitle());
                                    break;
                                case R.id.report:
                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.view_on_web:
                                    ShareUtility.viewOnWeb(mContext, Item.getNews().get(1).getLink());
                                    break;
                                case R.id.mute_site:
                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(1).getId()),
                                            Item.getNews().get(1).getLink());
                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext, Item.getNews().get(1).getImage_url()).execute();
                                    break;
                                case R.id.show_less_like_this:
                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(1).getId()));
                                    break;
                                default:break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            // The toolbar menu differs from the story menu: it offers adding the first story to a
            // magazine and jumping back to the first page.
            holder.mStoryToolbarOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryToolbarOverflow);
                    popup.getMenuInflater().inflate(R.menu.story_toolbar_overflow_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.add_to_magazine:
                                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                                    intent.putExtra("id", String.valueOf(Item.getNews().get(0).getId()));
                                    intent.putExtra("title", String.valueOf(Item.getNews().get(0).getTitle()));
                                    mContext.startActivity(intent);
                                    break;
                                // Asks the host for page 0, the first flip page; nothing happens
                                // if no callback was set.
                                case R.id.back_to_top:
                                    if (callback != null) {
                                        callback.onPageRequested(0);
                                    }
                                    break;
                                default:break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            // The double layout uses mStoryLayoutFirst for the top story, where the other
            // templates use mStoryLayout.
            holder.mStoryLayoutFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, StoryViewActivity.class);
                    i.putExtra("url", Item.getNews().get(0).getLink());
                    mContext.startActivity(i);
                }
            });
            holder.mStoryLayoutNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, StoryViewActivity.class);
                    i.putExtra("url", Item.getNews().get(1).getLink());
                    mContext.startActivity(i);
                }
            });
            // Set on each bind because a recycled view may carry a title from an earlier page.
            holder.mCustomToolbarTitle.setText(tagName);
        } else if(Item.getTemplate_id() == SINGLE_STORY_WITH_IMAGE_CODE){
            // Single pages read only story 0, so one entry in getNews is enough.
            SingleStoryLayout.initSingleStoryData(holder, mContext, Item);
            holder.mCustomToolbarTitle.setText(tagName);

            // Same like rules as the double page: a liked story shows the liked button and
            // receives no like listener.
            if(Item.getNews().get(0).isLike()){
                holder.mBtnStoryLike.setVisibility(View.GONE);
                holder.mBtnStoryLiked.setVisibility(View.VISIBLE);
            } else {
                holder.mBtnStoryLike.setVisibility(View.VISIBLE);
                holder.mBtnStoryLiked.setVisibility(View.GONE);
                holder.mBtnStoryLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(0).getId()), holder.mBtnStoryLike
                                ,holder.mBtnStoryLiked).execute();
                        Item.getNews().get(0).setLike(true);
                    }
                });
            }
            holder.mBtnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommentAcitivty.class);
                    intent.putExtra("story_id", String.valueOf(Item.getNews().get(0).getId()));
                    mContext.startActivity(intent);
                }
            });
            holder.mBtnAddStoryInMagazine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                    intent.putExtra("id", String.valueOf(Item.getNews().get(0).getId()));
                    intent.putExtra("title", String.valueOf(Item.getNews().get(0).getTitle()));
                    mContext.startActivity(intent);
                }
            });
            // Attached here on every bind for single pages, where double and three-story pages
            // attach it once at creation.
            holder.mStoryToolbarBack.setOnClickListener(this);
            holder.mStoryOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                    popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.story_share:
                                    ShareUtility.shareThisUrl(mContext,
                                            Item.getNews().get(0).getLink(), Item.getNews().get(0).getTitle());
                                    break;
                                case R.id.report:
                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.view_on_web:
                                    ShareUtility.viewOnWeb(mContext, Item.getNews().get(0).getLink());
                                    break;
                                case R.id.mute_site:
                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(0).getId()),
                                            Item.getNews().get(0).getLink());
                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext, Item.getNews().get(0).getImage_url()).execute();
                                    break;
                                case R.id.show_less_like_this:
                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(0).getId()));
                                    break;
                                default:break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            // Same toolbar menu as the double page; both its actions use story 0 or the callback.
            holder.mStoryToolbarOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryToolbarOverflow);
                    popup.getMenuInflater().inflate(R.menu.story_toolbar_overflow_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.add_to_magazine:
                                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                                    intent.putExtra("id", String.valueOf(Item.getNews().get(0).getId()));
                                    intent.putExtra("title", String.valueOf(Item.getNews().get(0).getTitle()));
                                    mContext.startActivity(intent);
                                    break;
                                case R.id.back_to_top:
                                    if (callback != null) {
                                        callback.onPageRequested(0);
                                    }
                                    break;
                                default:break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            // Tapping the story body opens the first story link in the in-app story viewer under
            // the url extra.
            holder.mStoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, StoryViewActivity.class);
                    i.putExtra("url", Item.getNews().get(0).getLink());
                    mContext.startActivity(i);
                }
            });
        }

        // The view returned is the one the list shows; for a recycled view it is the same object
        // that was passed in.
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id, so any view wired to this listener with another id
        // does nothing.
        switch (v.getId()){
            // Finishing the hosting activity requires mContext to be an Activity; any other
            // context throws a ClassCastException here.
            case R.id.btnStoryToolbarBack:
                ((Activity)mContext).finish();
                break;
            // Requests the last page: with 12 pages the callback receives 11, and with no pages it
            // receives -1.
            case R.id.last_page:
                if (callback != null) {
                    callback.onPageRequested(getCount() - 1);
                }
                break;
            default:
                break;
        }
    }

    private void initOverFlow(ImageView btnStoryToolbarOVerflow) {
        PopupMenu popup = new PopupMenu(mContext, btnStoryToolbarOVerflow);
        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return true;
            }
        });
        popup.show();
    }

    /**
     * Implemented by the host to move the flip view; page is a position in this adapter, between 0
     * and getCount() minus one.
     */
    public interface Callback {
        void onPageRequested(int page);
    }

    /**
     * Appends in the given order to the list shared with the caller, so added pages follow all
     * existing ones and keep their positions after the current pages.
     */
    public void addItems(List<News> Items) {
        for (int i = 0; i < Items.size(); i++) {
            items.add(Items.get(i));
        }
        // Must follow the additions so the attached view rereads getCount and can flip to the new
        // pages.
        notifyDataSetChanged();
    }

    public void addItemsBefore(int amount) {
        notifyDataSetChanged();
    }
}
