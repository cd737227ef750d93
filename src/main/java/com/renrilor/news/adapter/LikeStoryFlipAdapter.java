/*
 * Feeds a flip view with pages built from a list of News entries, choosing a layout for each page
 * from its template id: a three-story page, a two-story page, a single story with image, or one of
 * two ad pages. getView inflates and wires a view only when no recycled view is offered, keeps its
 * widgets in a ViewHolder stored as the view's tag, then binds the current entry's data and
 * per-story actions on every call. Story taps open StoryViewActivity with the story link, comment
 * and magazine buttons open their activities with the story id, and like and follow buttons start
 * background tasks. Page jumps are passed to an optional Callback, and the toolbar back button
 * finishes the hosting Activity.
 */
package com.renrilor.news.adapter;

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
import com.renrilor.news.model.News2;
import com.renrilor.news.stories.CategoryHomeStoryLayout;
import com.renrilor.news.stories.DoubleStoryLayout;
import com.renrilor.news.stories.FullImageAdsStoryLayout;
import com.renrilor.news.stories.HomeStoryLayout;
import com.renrilor.news.stories.SingleStoryLayout;
import com.renrilor.news.stories.StandardAdsStoryLayout;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.ui.profile.AddStoryInMagazineActivity;
import com.renrilor.news.ui.profile.CommentAcitivty;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.ShareUtility;

import java.util.ArrayList;
import java.util.List;

public class LikeStoryFlipAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing list of pages; the constructor replaces this empty list with the caller's list, so
     * addItems appends to the same list object the caller holds.
     */
    private List<News> items = new ArrayList<News>();
    private LayoutInflater inflater;
    /**
     * Used to start activities, build popup menus and run tasks; the back button casts it to
     * Activity, so it must be an Activity for that button to work.
     */
    Context mContext;
    /**
     * Optional receiver of page-jump requests; every use is null-checked, so jumps are silently
     * ignored until setCallback has been called.
     */
    private Callback callback;
    /**
     * Shown as the toolbar title on story pages and passed to the follow task, so the follow
     * button acts on this tag rather than on anything from a News entry.
     */
    private String tagName;

    /**
     * Keeps a reference to Items rather than a copy, so getCount and getView see later changes to
     * that list once observers are notified.
     */
    public LikeStoryFlipAdapter(Context mContext, List<News> Items, String tagName) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        items = Items;
        this.tagName = tagName;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public News getItem(int position) {
        // Throws IndexOutOfBoundsException for positions outside 0 to getCount() minus 1, as
        // List.get does.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id; entries carry no separate key here.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Android's adapter contract requires getItemViewType to return a value from 0 to
        // getViewTypeCount() minus 1, so every template id in the list must fall in 0 to 4.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the template id makes the framework hand getView only recycled views built for
        // the same template, which is what lets the else branch below reuse the holder without
        // checking its layout.
        return items.get(position).getTemplate_id();
    }

    @Override
    public boolean hasStableIds() {
        // The ids reported as stable are the positions from getItemId, so an id names a slot in
        // the list, not a particular News entry.
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);

        // Item is final so the anonymous listeners created during binding can capture it; each
        // such listener stays tied to the entry bound in this call until the next bind replaces
        // it.
        final News Item = items.get(position);


        // A fresh view is inflated and wired only when nothing is offered for recycling; a
        // template id matching none of the five codes leaves convertView null, and setTag below
        // then throws NullPointerException.
        if (convertView == null) {

            if(type == Holder.FIRST_PAGE_THREE_STORY_CODE){
                convertView = inflater.inflate(R.layout.category_main_design, null);
            }else if(type == Holder.SIMPLE_IMAGE_ADS_CODE){
                // Both ad templates and the single story share category_page; they differ only in
                // which init method looks up widgets in it.
                convertView = inflater.inflate(R.layout.category_page, null);
            }else if(type == Holder.SINGLE_STORY_WITH_IMAGE_CODE){
                convertView = inflater.inflate(R.layout.category_page, null);
            }else if(type == Holder.DOUBLE_STORY_CODE){
                convertView = inflater.inflate(R.layout.category_double_story_with_image_layout, null);
            }else if(type == Holder.FULL_IMAGE_ADS_CODE){
                convertView = inflater.inflate(R.layout.category_page, null);
            }

            // The holder caches widget lookups so later binds skip searching the view tree; it is
            // attached to the view with setTag once wiring is done.
            holder = new ViewHolder();

            // Listeners set only here stay on the view when it is recycled for another item, so
            // they read the item from the holder, which the binding section below sets.
            if(Item.getTemplate_id() == Holder.FIRST_PAGE_THREE_STORY_CODE){
                CategoryHomeStoryLayout.initCategoryHomeStory(holder, convertView);
                // The toolbar back button is routed to this adapter's onClick, which finishes the
                // Activity based on the view id.
                holder.mStoryToolbarBack.setOnClickListener(this);


                // Starts the follow task for tagName in the background, handing it both the
                // followed and follow buttons of this page.
                holder.mBtnFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetFollowingAsyncTask(mContext, tagName, holder.mBtnFollowed,
                                holder.mBtnFollow).execute();

                    }
                });

                // The link index is fixed per layout (0, 1 and 2 for the three story areas), so
                // this page needs at least three stories in getNews or a tap throws
                // IndexOutOfBoundsException.
                holder.mStoryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, StoryViewActivity.class);
                        intent.putExtra("url", holder.mItem.getNews().get(0).getLink());
                        mContext.startActivity(intent);
                    }
                });

                holder.mStoryLayoutNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, StoryViewActivity.class);
                        intent.putExtra("url", holder.mItem.getNews().get(1).getLink());
                        mContext.startActivity(intent);
                    }
                });

                holder.mStoryLayoutLast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, StoryViewActivity.class);
                        intent.putExtra("url", holder.mItem.getNews().get(2).getLink());
                        mContext.startActivity(intent);
                    }
                });

                // The overflow menus on the three-story page consume every selection without
                // acting on it, unlike the two-story and single-story menus bound further down.
                holder.mStoryOverflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                return true;
                            }
                        });

                        popup.show();
                    }
                });

                holder.mStoryOverflowNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowNext);
                        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                return true;
                            }
                        });

                        popup.show();
                    }
                });

                holder.mStoryOverflowLast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowLast);
                        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                return true;
                            }
                        });

                        popup.show();
                    }
                });
            }else if(Item.getTemplate_id() == Holder.SIMPLE_IMAGE_ADS_CODE){
                // Ad pages get no listeners at creation; their data is bound in the section below.
                StandardAdsStoryLayout.init(holder,convertView);
            }else if(Item.getTemplate_id() == Holder.FULL_IMAGE_ADS_CODE){
                FullImageAdsStoryLayout.initFullImageAdsStoryLayout(holder, convertView);
            }else if(Item.getTemplate_id() == Holder.DOUBLE_STORY_CODE){
                DoubleStoryLayout.initDoubleStory(holder, convertView);
                // Only the back button is wired at creation for the two-story page; its other
                // listeners are set on every bind because they capture the current Item.
                holder.mStoryToolbarBack.setOnClickListener(this);
            }else if(Item.getTemplate_id() == Holder.SINGLE_STORY_WITH_IMAGE_CODE){
                // The single-story page wires nothing at creation; all of its listeners, back
                // included, are set during binding.
                SingleStoryLayout.initSingleStory(holder, convertView);
            }

            convertView.setTag(holder);
        } else {
            // A recycled view always carries a holder from the same template, since recycling is
            // keyed on getItemViewType.
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for both new and recycled views, so every widget state and listener that
        // depends on the entry has to be set somewhere in this section.
        if(Item.getTemplate_id() == Holder.FIRST_PAGE_THREE_STORY_CODE){
            HomeStoryLayout.initHomeStoryData(holder, mContext, Item);
            // mItem is what the creation-time listeners read, so it must be refreshed on every
            // bind; without it a recycled view would open links from the entry it showed before.
            holder.mItem = Item;
            // Toolbar titles on story pages always show the adapter's tagName, not a value from
            // the entry.
            holder.mCustomToolbarTitle.setText(tagName);
        } else if(Item.getTemplate_id() == Holder.SIMPLE_IMAGE_ADS_CODE) {
            StandardAdsStoryLayout.initStandardAdsStoryData(holder, mContext, Item);
        } else if(Item.getTemplate_id() == Holder.FULL_IMAGE_ADS_CODE) {
            FullImageAdsStoryLayout.initFullImageStoryData(holder, mContext, Item);
        } else if(Item.getTemplate_id() == Holder.DOUBLE_STORY_CODE) {
            // The two-story page reads stories 0 and 1 while binding, so an entry with fewer than
            // two stories throws IndexOutOfBoundsException here.
            DoubleStoryLayout.initDoubleStoryData(holder, mContext, Item);
            holder.mCustomToolbarTitle.setText(tagName);

            // Check if story is liked
            if (Item.getNews().get(0).isLike()){
                // Exactly one of the two like buttons is shown; a liked story shows the liked
                // button and its like button gets no new listener in this bind.
                holder.mBtnStoryLike.setVisibility(View.GONE);
                holder.mBtnStoryLiked.setVisibility(View.VISIBLE);
            }else{
                holder.mBtnStoryLike.setVisibility(View.VISIBLE);
                holder.mBtnStoryLiked.setVisibility(View.GONE);
                // Starts the like task in the background for story 0's id, passing both like
                // buttons, and sets the model's flag right away without waiting for the task.
                holder.mBtnStoryLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(0).getId()), holder.mBtnStoryLike,
                                holder.mBtnStoryLiked).execute();
                        // Marking the model liked makes the next bind of this page show the liked
                        // button instead of the like button.
                        Item.getNews().get(0).setLike(true);
                    }
                });
            }

            // Check if story is liked
            if (Item.getNews().get(1).isLike()){
                holder.mBtnStoryLikeNext.setVisibility(View.GONE);
                holder.mBtnStoryLikedNext.setVisibility(View.VISIBLE);
            }else{
                holder.mBtnStoryLikeNext.setVisibility(View.VISIBLE);
                holder.mBtnStoryLikedNext.setVisibility(View.GONE);

                // Same steps as for the first story, for index 1 with the Next buttons.
                holder.mBtnStoryLikeNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(1).getId()), holder.mBtnStoryLikeNext,
                                holder.mBtnStoryLikedNext).execute();
                        Item.getNews().get(1).setLike(true);
                    }
                });
            }

            // Story ids are sent as strings through String.valueOf, under the key story_id here
            // and the keys id and title for the magazine screen.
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

            holder.mBtnAddStoryInMagazine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                    intent.putExtra("id",String.valueOf(Item.getNews().get(0).getId()));
                    intent.putExtra("title",String.valueOf(Item.getNews().get(0).getTitle()));
                    mContext.startActivity(intent);
                }
            });

            holder.mBtnAddStoryInMagazineNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                    intent.putExtra("id",String.valueOf(Item.getNews().get(1).getId()));
                    intent.putExtra("title",String.valueOf(Item.getNews().get(1).getTitle()));
                    mContext.startActivity(intent);
                }
            });

            // Each overflow menu acts on one story: mute site, show less, save image, share and
            // view on web take that story's id, link or image url, while report opens a bottom
            // sheet through a static HomeActivity method and ignores the story.
            holder.mStoryOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                    popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.mute_site:
                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(0).getId()),
                                            Item.getNews().get(0).getLink());
                                    break;
                                case R.id.report:
                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext,
                                            Item.getNews().get(0).getImage_url()).execute();
                                    break;
                                case R.id.show_less_like_this:
                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(0).getId()));
                                    break;
                                case R.id.story_share:
                                    ShareUtility.shareThisUrl(mContext, Item.getNews().get(0).getLink(),
                                            Item.getNews().get(0).getTitle());
                                    break;
                                case R.id.view_on_web:
                                    ShareUtility.viewOnWeb(mContext, Item.getNews().get(0).getLink());
                                    break;
                            }
                            // Returning true marks every selection as handled, including ids the
                            // switch does not match.
                            return true;
                        }
                    });

                    popup.show();
                }
            });

            // Same menu as above, acting on story 1.
            holder.mStoryOverflowNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowNext);
                    popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.mute_site:
                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(1).getId()),
                                            Item.getNews().get(1).getLink());
                                    break;
                                case R.id.report:
                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext,
                                            Item.getNews().get(1).getImage_url()).execute();
                                    break;
                                case R.id.show_less_like_this:
                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(1).getId()));
                                    break;
                                case R.id.story_share:
                                    ShareUtility.shareThisUrl(mContext, Item.getNews().get(1).getLink(),
                                            Item.getNews().get(1).getTitle());
                                    break;
                                case R.id.view_on_web:
                                    ShareUtility.viewOnWeb(mContext, Item.getNews().get(1).getLink());
                                    break;
                            }
                            return true;
                        }
                    });

                    popup.show();
                }
            });

            // Toolbar menu: add to magazine always uses the first story of the page, and back to
            // top asks the callback for page 0.
            holder.mStoryToolbarOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryToolbarOverflow);
                    popup.getMenuInflater().inflate(R.menu.story_toolbar_overflow_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.add_to_magazine:
                                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                                    intent.putExtra("id",String.valueOf(Item.getNews().get(0).getId()));
                                    intent.putExtra("title",String.valueOf(Item.getNews().get(0).getTitle()));
                                    mContext.startActivity(intent);
                                    break;
                                case R.id.back_to_top:
                                    // With no callback set the request is dropped.
                                    if(callback != null){
                                        callback.onPageRequested(0);
                                    }
                                    break;
                            }
                            return true;
                        }
                    });

                    popup.show();
                }
            });

            // These listeners are replaced on every bind, so each tap opens the link of the Item
            // captured in this call.
            holder.mStoryLayoutFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StoryViewActivity.class);
                    intent.putExtra("url", Item.getNews().get(0).getLink());
                    mContext.startActivity(intent);
                }
            });

            holder.mStoryLayoutNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StoryViewActivity.class);
                    intent.putExtra("url", Item.getNews().get(1).getLink());
                    mContext.startActivity(intent);
                }
            });
        } else if(Item.getTemplate_id() == Holder.SINGLE_STORY_WITH_IMAGE_CODE){
            // The single-story page reads only index 0, so it needs at least one story in getNews.
            SingleStoryLayout.initSingleStoryData(holder, mContext, Item);
            holder.mCustomToolbarTitle.setText(tagName);

            // Check if story is liked
            if (Item.getNews().get(0).isLike()){
                holder.mBtnStoryLike.setVisibility(View.GONE);
                holder.mBtnStoryLiked.setVisibility(View.VISIBLE);
            }else{
                holder.mBtnStoryLike.setVisibility(View.VISIBLE);
                holder.mBtnStoryLiked.setVisibility(View.GONE);
                holder.mBtnStoryLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(0).getId()), holder.mBtnStoryLike,
                                holder.mBtnStoryLiked).execute();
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
                    intent.putExtra("id",String.valueOf(Item.getNews().get(0).getId()));
                    intent.putExtra("title",String.valueOf(Item.getNews().get(0).getTitle()));
                    mContext.startActivity(intent);
                }
            });

            // Back is wired here on each bind because the creation branch for this template sets
            // no listeners.
            holder.mStoryToolbarBack.setOnClickListener(this);

            holder.mStoryOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                    popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.mute_site:
                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(0).getId()),
                                            Item.getNews().get(0).getLink());
                                    break;
                                case R.id.report:
                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext,
                                            Item.getNews().get(0).getImage_url()).execute();
                                    break;
                                case R.id.show_less_like_this:
                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(0).getId()));
                                    break;
                                case R.id.story_share:
                                    ShareUtility.shareThisUrl(mContext, Item.getNews().get(0).getLink(),
                                            Item.getNews().get(0).getTitle());
                                    break;
                                case R.id.view_on_web:
                                    ShareUtility.viewOnWeb(mContext, Item.getNews().get(0).getLink());
                                    break;
                            }
                            return true;
                        }
                    });

                    popup.show();
                }
            });

            // Same toolbar menu as the two-story page: magazine for story 0, back to top as page
            // 0.
            holder.mStoryToolbarOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryToolbarOverflow);
                    popup.getMenuInflater().inflate(R.menu.story_toolbar_overflow_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.add_to_magazine:
                                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                                    intent.putExtra("id",String.valueOf(Item.getNews().get(0).getId()));
                                    intent.putExtra("title",String.valueOf(Item.getNews().get(0).getTitle()));
                                    mContext.startActivity(intent);
                                    break;
                                case R.id.back_to_top:
                                    if(callback != null){
                                        callback.onPageRequested(0);
                                    }
                                    break;
                            }
                            return true;
                        }
                    });

                    popup.show();
                }
            });

            // Tapping anywhere on the story opens its link in StoryViewActivity.
            holder.mStoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StoryViewActivity.class);
                    intent.putExtra("url", Item.getNews().get(0).getLink());
                    mContext.startActivity(intent);
                }
            });
        }

        // Returns either the newly inflated view or the recycled one the framework passed in, now
        // bound to this position's entry.
        return convertView;
    }

    /**
     * Shared click handler for views that registered this adapter, dispatched by view id.
     * last_page requests index getCount() minus 1: with 10 pages that is 9, and with an empty list
     * it is -1, passed to the callback as is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.last_page:
                if(callback != null) {
                    callback.onPageRequested(getCount()-1);
                }
                break;
            // The cast throws ClassCastException if the adapter was built with a Context that is
            // not an Activity.
            case R.id.btnStoryToolbarBack:
                ((Activity)mContext).finish();
        }
    }

    /**
     * Shows the story overflow menu anchored to the given image, consuming any selection without
     * acting on it.
     */
    private void initOverFlow(ImageView imageView){
        PopupMenu popup = new PopupMenu(mContext, imageView);
        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });

        popup.show();
    }

    /**
     * Appends in order onto the shared list, then notifies observers so the flip view recounts
     * pages; an empty argument still triggers a notify, and a null one throws NullPointerException
     * at Items.size().
     */
    public void addItems(List<News> Items){
        for(int i = 0; i < Items.size(); i++){
            items.add(Items.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * The amount argument is not read; the call only notifies observers, so views rebind from the
     * list as it now stands.
     */
    public void addItemsBefore(int amount){
        notifyDataSetChanged();
    }

    /**
     * Receives page-jump requests as zero-based indexes: 0 for back to top and getCount() minus 1
     * for last page.
     */
    public interface Callback{
        void onPageRequested(int page);
    }
}
