/*
 * Feeds a flip-style paged view with pages of news for a followed tag, turning each News item into
 * one of five page layouts chosen by its template id. On first use of a view, getView inflates the
 * template's layout and fills a ViewHolder through the story layout helpers. On every call it then
 * binds the item's data and wires clicks that open stories, comments and magazine adds, start like
 * and follow tasks, and show per-story overflow menus. Page jumps (back to top, last page) go
 * through the callback, so until setCallback is called those actions do nothing. The item list is
 * shared with the caller and grows through addItems, which asks the view to refresh.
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

public class FollowingStoryFlipAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Callback for page requests.
     */
    private CategoryStoryFlipAdapter.Callback callback;
    /**
     * Taken once from mContext in the constructor and reused for every page inflation in getView,
     * so no lookup happens per page.
     */
    private LayoutInflater inflater;
    /**
     * Used to build intents, popup menus and async tasks; the toolbar back handler casts it to
     * Activity, so the adapter must be built with an Activity context for that button to work.
     */
    Context mContext;
    /**
     * The constructor replaces this initial empty list with the caller's list, so addItems appends
     * to the very list the caller passed in.
     */
    private List<News> items = new ArrayList<>();
    /**
     * Shown as the toolbar title on three-story, double-story and single-story pages, and handed
     * to the follow task as the tag to follow.
     */
    private String tagName;

    /**
     * Without a callback, the back-to-top and last-page actions are ignored because each checks
     * for null first. The parameter type is the Callback declared in CategoryStoryFlipAdapter, not
     * the nested interface at the end of this class.
     */
    public void setCallback(CategoryStoryFlipAdapter.Callback callback) {
        this.callback = callback;
    }

    /**
     * Items is kept by reference, not copied, so later changes made through addItems or by the
     * caller change what getCount and getView report.
     */
    public FollowingStoryFlipAdapter(Context mContext, List<News> Items, String tagName) {
        // Cache the LayoutInflater to avoid asking for a new one each time.
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.items = Items;
        this.tagName = tagName;
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // One flip page per News item; a null list given to the constructor makes this throw
        // NullPointerException.
        return items.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public News getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0..getCount()-1, as List.get
        // does.
        return items.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so page 3 always has id 3 whatever item sits there.
        return position;
    }


    /**
     * @see android.widget.Adapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // Matches the five template branches in getView. Android adapters require every
        // getItemViewType result to lie in 0..getViewTypeCount()-1, here 0..4, so the Holder
        // template codes must fall within that range.
        return 5;
    }

    /**
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        // The template id doubles as the view type, so the framework only hands getView a recycled
        // view that was inflated for the same template, which keeps the tag's ViewHolder fields
        // matching the layout being bound.
        return items.get(position).getTemplate_id();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */

    @Override
    public View getView(int position, View view, final ViewGroup container) {
        // Used only to pick the layout to inflate; the later branches test Item.getTemplate_id()
        // directly, which is the same value.
        int type = getItemViewType(position);


        // Final so the click listeners created in the binding section can capture this position's
        // item.
        final News Item = items.get(position);
        final ViewHolder holder;

        // A null view means there is nothing to recycle: inflate the template's layout and build a
        // new holder. Otherwise the holder stored in the view's tag is reused and only the binding
        // section runs.
        if (view == null) {
            // category_page is inflated for the simple-image ad, single-story and full-image ad
            // templates alike, and each then gets a different holder init below. A template id
            // matching none of these codes leaves view null, and the setTag call further down then
            // throws NullPointerException.
            if (type == Holder.FIRST_PAGE_THREE_STORY_CODE) {
                view = inflater.inflate(R.layout.following_main_design, null);
            } else if (type == Holder.SIMPLE_IMAGE_ADS_CODE) {
                view = inflater.inflate(R.layout.category_page, null);

            } else if (type == Holder.SINGLE_STORY_WITH_IMAGE_CODE) {
                view = inflater.inflate(R.layout.category_page, null);
            } else if (type == Holder.DOUBLE_STORY_CODE) {
                view = inflater.inflate(R.layout.category_double_story_with_image_layout, null);
            } else if (type == Holder.FULL_IMAGE_ADS_CODE) {
                view = inflater.inflate(R.layout.category_page, null);
            }

            // Empty until one of the layout init helpers below looks up its view fields from the
            // inflated view.
            holder = new ViewHolder();


            // The three-story page listeners are bound only at inflation and read the page from
            // holder.mItem, which the binding section sets, so a view recycled for another item of
            // the same template opens the links of the item it shows.
            if (Item.getTemplate_id() == Holder.FIRST_PAGE_THREE_STORY_CODE) {
                // Finds the three-story page's views into the holder; it must run before any
                // holder field is given a listener below.
                CategoryHomeStoryLayout.initCategoryHomeStory(holder, view);
                // Routed to this adapter's own onClick, which matches the button id and finishes
                // the hosting Activity.
                holder.mStoryToolbarBack.setOnClickListener(FollowingStoryFlipAdapter.this);
                holder.mBtnFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tag comes from the adapter's tagName, not from the item, so every
                        // three-story page follows the same tag; the task receives both the follow
                        // and followed buttons.
                        new SetFollowingAsyncTask(mContext, tagName, holder.mBtnFollowed, holder.mBtnFollow).execute();


                    }
                });
                // The three story areas open StoryViewActivity with the link of news 0, 1 and 2 of
                // holder.mItem under the "url" extra; a page whose news list has fewer than three
                // entries throws IndexOutOfBoundsException when a missing slot is tapped.
                holder.mStoryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mContext, StoryViewActivity.class);
                        intent.putExtra("url", holder.mItem.getNews().get(0).getLink());
                        mContext.startActivity(intent);
                    }
                });

                holder.mStoryLayoutNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, StoryViewActivity.class);
                        intent.putExtra("url", holder.mItem.getNews().get(1).getLink());
                        mContext.startActivity(intent);
                    }
                });

                holder.mStoryLayoutLast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, StoryViewActivity.class);
                        intent.putExtra("url", holder.mItem.getNews().get(2).getLink());
                        mContext.startActivity(intent);
                    }
                });

                holder.mStoryOverflow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A fresh PopupMenu is built on each tap and anchored on this overflow
                        // icon, so no menu state survives between taps.
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                        //Inflating the Popup using xml file
                        popup.getMenuInflater()
                                .inflate(R.menu.story_overflow_menu, popup.getMenu());

                        //registering popup with OnMenuItemClickListener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                // Each case acts on story 0: mute its site by id and link, open
                                // the report bottom sheet, download its image, ask for fewer like
                                // it, share it, or open its link on the web. The report case
                                // passes no story data.
                                switch (item.getItemId()) {
                                    case R.id.mute_site:
                                        ShareUtility.muteSite(mContext, String.valueOf(holder.mItem.getNews().get(0).getId()), holder.mItem.getNews().get(0).getLink());
                                        break;
                                    case R.id.report:
                                        HomeActivity.intiBottomSheet();
                                        break;
                                    case R.id.save_image_to_device:
                                        new DownloadImageAsyncTask(mContext, holder.mItem.getNews().get(0).getImage_url()).execute();
                                        break;
                                    case R.id.show_less_like_this:
                                        ShareUtility.showLessLikeThis(mContext, String.valueOf(holder.mItem.getNews().get(0).getId()));
                                        break;
                                    case R.id.story_share:
                                        ShareUtility.shareThisUrl(mContext, holder.mItem.getNews().get(0).getLink(), holder.mItem.getNews().get(0).getTitle());
                                        break;
                                    case R.id.view_on_web:
                                        ShareUtility.viewOnWeb(mContext, holder.mItem.getNews().get(0).getLink());
                                        break;
                                }
                                // Returning true marks the menu click consumed, even for an id
                                // with no case above.
                                return true;
                            }
                        });
                        popup.show();

                    }
                });

                holder.mStoryOverflowNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same menu and actions as the first slot, but each one reads story index
                        // 1 of holder.mItem.
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowNext);
                        //Inflating the Popup using xml file
                        popup.getMenuInflater()
                                .inflate(R.menu.story_overflow_menu, popup.getMenu());

                        //registering popup with OnMenuItemClickListener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.mute_site:
                                        ShareUtility.muteSite(mContext, String.valueOf(holder.mItem.getNews().get(1).getId()), holder.mItem.getNews().get(1).getLink());
                                        break;
                                    case R.id.report:
                                        HomeActivity.intiBottomSheet();
                                        break;
                                    case R.id.save_image_to_device:
                                        new DownloadImageAsyncTask(mContext, holder.mItem.getNews().get(1).getImage_url()).execute();
                                        break;
                                    case R.id.show_less_like_this:
                                        ShareUtility.showLessLikeThis(mContext, String.valueOf(holder.mItem.getNews().get(1).getId()));
                                        break;
                                    case R.id.story_share:
                                        ShareUtility.shareThisUrl(mContext, holder.mItem.getNews().get(1).getLink(), holder.mItem.getNews().get(1).getTitle());
                                        break;
                                    case R.id.view_on_web:
                                        ShareUtility.viewOnWeb(mContext, holder.mItem.getNews().get(1).getLink());
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });

                holder.mStoryOverflowLast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same menu again, bound to the third story at index 2.
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowLast);
                        //Inflating the Popup using xml file
                        popup.getMenuInflater()
                                .inflate(R.menu.story_overflow_menu, popup.getMenu());

                        //registering popup with OnMenuItemClickListener
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.mute_site:
                                        ShareUtility.muteSite(mContext, String.valueOf(holder.mItem.getNews().get(2).getId()), holder.mItem.getNews().get(2).getLink());
                                        break;
                                    case R.id.report:
                                        HomeActivity.intiBottomSheet();
                                        break;

                                    case R.id.save_image_to_device:
                                        new DownloadImageAsyncTask(mContext, holder.mItem.getNews().get(2).getImage_url()).execute();
                                        break;
                                    case R.id.show_less_like_this:
                                        ShareUtility.showLessLikeThis(mContext, String.valueOf(holder.mItem.getNews().get(2).getId()));
                                        break;
                                    case R.id.story_share:
                                        ShareUtility.shareThisUrl(mContext, holder.mItem.getNews().get(2).getLink(), holder.mItem.getNews().get(2).getTitle());
                                        break;
                                    case R.id.view_on_web:
                                        ShareUtility.viewOnWeb(mContext, holder.mItem.getNews().get(2).getLink());
                                        break;
                                }
                                return true;
                            }
                        });
                        popup.show();
                    }
                });
            } else if (Item.getTemplate_id() == Holder.SIMPLE_IMAGE_ADS_CODE) {

                // Ad pages register no click listeners in this adapter; only the holder's views
                // are looked up here.
                StandardAdsStoryLayout.init(holder, view);
            } else if (Item.getTemplate_id() == Holder.FULL_IMAGE_ADS_CODE) {
                FullImageAdsStoryLayout.initFullImageAdsStoryLayout(holder, view);
            } else if (Item.getTemplate_id() == Holder.DOUBLE_STORY_CODE) {
                // The double-story page's back button is wired once at inflation, while all its
                // other listeners are attached during binding below.
                DoubleStoryLayout.initDoubleStory(holder, view);
                holder.mStoryToolbarBack.setOnClickListener(FollowingStoryFlipAdapter.this);
            } else if (Item.getTemplate_id() == Holder.SINGLE_STORY_WITH_IMAGE_CODE) {
                // Single-story listeners, the back button included, are all attached in the
                // binding section rather than here.
                SingleStoryLayout.initSingleStory(holder, view);

            }

            // Storing the holder in the tag lets later calls with this recycled view skip the view
            // lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Binding runs on every call, fresh or recycled, so data and listeners set here replace
        // those left from the view's previous item.
        if (Item.getTemplate_id() == Holder.FIRST_PAGE_THREE_STORY_CODE) {
            // initHomeStoryData fills the three slots, and holder.mItem is then pointed at Item so
            // the listeners made at inflation resolve to this page's stories.
            HomeStoryLayout.initHomeStoryData(holder, mContext, Item);
            holder.mItem = Item;
            holder.mCustomToolbarTitle.setText(tagName);
        } else if (Item.getTemplate_id() == Holder.SIMPLE_IMAGE_ADS_CODE) {
            // Ad pages only receive their data; no like, comment or menu wiring happens for them.
            StandardAdsStoryLayout.initStandardAdsStoryData(holder, mContext, Item);
        } else if (Item.getTemplate_id() == Holder.FULL_IMAGE_ADS_CODE) {
            FullImageAdsStoryLayout.initFullImageStoryData(holder, mContext, Item);
        } else if (Item.getTemplate_id() == Holder.DOUBLE_STORY_CODE) {
            // Fills both story slots. The item's news list must hold at least two entries, since
            // index 1 is read during binding and would throw otherwise.
            DoubleStoryLayout.initDoubleStoryData(holder, mContext, Item);

            // A liked story shows only the liked button and gets no click listener here; otherwise
            // the like button is shown and given a listener.
            if (Item.getNews().get(0).isLike()) {
                holder.mBtnStoryLike.setVisibility(View.GONE);
                holder.mBtnStoryLiked.setVisibility(View.VISIBLE);

            } else {
                holder.mBtnStoryLike.setVisibility(View.VISIBLE);
                holder.mBtnStoryLiked.setVisibility(View.GONE);
                holder.mBtnStoryLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task gets the story id and both buttons; the model flag is then set
                        // true so a later rebind of this page, in this or a recycled view, takes
                        // the liked branch above.
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(0).getId()), holder.mBtnStoryLike, holder.mBtnStoryLiked).execute();
                        Item.getNews().get(0).setLike(true);


                    }
                });
            }


            // Same like logic for the second story, using the Next buttons and index 1.
            if (Item.getNews().get(1).isLike()) {
                holder.mBtnStoryLikeNext.setVisibility(View.GONE);
                holder.mBtnStoryLikedNext.setVisibility(View.VISIBLE);
            } else {
                holder.mBtnStoryLikeNext.setVisibility(View.VISIBLE);
                holder.mBtnStoryLikedNext.setVisibility(View.GONE);
                holder.mBtnStoryLikeNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(1).getId()), holder.mBtnStoryLikeNext, holder.mBtnStoryLikedNext).execute();
                        Item.getNews().get(1).setLike(true);


                    }
                });
            }

            // Comment screens receive the story id as a string under the "story_id" extra, index 0
            // here and index 1 for the second button.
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
                    // String.valueOf turns a null title into the text "null" rather than putting a
                    // null extra.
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

            // Rebuilt on every bind and capturing Item directly, unlike the three-story page,
            // which reads holder.mItem; this menu acts on the first story.
            holder.mStoryOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.story_overflow_menu, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.mute_site:
                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(0).getId()), Item.getNews().get(0).getLink());
                                    break;
                                case R.id.report:
                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext, Item.getNews().get(0).getImage_url()).execute();
                                    break;
                                case R.id.show_less_like_this:
                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(0).getId()));
                                    break;
                                case R.id.story_share:
                                    ShareUtility.shareThisUrl(mContext, Item.getNews().get(0).getLink(), Item.getNews().get(0).getTitle());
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

            // Overflow for the second story, with the same actions on index 1.
            holder.mStoryOverflowNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowNext);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.story_overflow_menu, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.mute_site:
                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(1).getId()), Item.getNews().get(1).getLink());
                                    break;
                                case R.id.report:
                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext, Item.getNews().get(1).getImage_url()).execute();
                                    break;
                                case R.id.show_less_like_this:
                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(1).getId()));
                                    break;
                                case R.id.story_share:
                                    ShareUtility.shareThisUrl(mContext, Item.getNews().get(1).getLink(), Item.getNews().get(1).getTitle());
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

            // The toolbar menu has two actions: back_to_top asks the callback for page 0, and
            // add_to_magazine opens the magazine screen for the first story, as the add button
            // above does.
            holder.mStoryToolbarOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryToolbarOverflow);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.story_toolbar_overflow_menu, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.back_to_top:
                                    if (callback != null) {
                                        // Page 0 is the first item in the list; with no callback
                                        // set the menu still closes but no flip happens.
                                        callback.onPageRequested(0);
                                    }
                                    break;
                                case R.id.add_to_magazine:
                                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                                    intent.putExtra("id", String.valueOf(Item.getNews().get(0).getId()));
                                    intent.putExtra("title", String.valueOf(Item.getNews().get(0).getTitle()));
                                    mContext.startActivity(intent);
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            // Double-story pages name the first area mStoryLayoutFirst; each of the two areas
            // opens StoryViewActivity with its own story's link.
            holder.mStoryLayoutFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, StoryViewActivity.class);
                    intent.putExtra("url", Item.getNews().get(0).getLink());
                    mContext.startActivity(intent);
                }
            });

            holder.mStoryLayoutNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, StoryViewActivity.class);
                    intent.putExtra("url", Item.getNews().get(1).getLink());
                    mContext.startActivity(intent);
                }
            });

            holder.mCustomToolbarTitle.setText(tagName);
        } else if (Item.getTemplate_id() == Holder.SINGLE_STORY_WITH_IMAGE_CODE) {
            // Fills the one story slot; only index 0 of the news list is read on this page, so a
            // single entry is enough.
            SingleStoryLayout.initSingleStoryData(holder, mContext, Item);
            holder.mCustomToolbarTitle.setText(tagName);

            // Same like toggle as the double page, for the only story.
            if (Item.getNews().get(0).isLike()) {
                holder.mBtnStoryLike.setVisibility(View.GONE);
                holder.mBtnStoryLiked.setVisibility(View.VISIBLE);

            } else {
                holder.mBtnStoryLike.setVisibility(View.VISIBLE);
                holder.mBtnStoryLiked.setVisibility(View.GONE);
                holder.mBtnStoryLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(0).getId()), holder.mBtnStoryLike, holder.mBtnStoryLiked).execute();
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
            // Set on every bind here, whereas the double-story page sets it once at inflation;
            // either way the tap reaches onClick below.
            holder.mStoryToolbarBack.setOnClickListener(FollowingStoryFlipAdapter.this);

            holder.mStoryOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.story_overflow_menu, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.mute_site:
                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(0).getId()), Item.getNews().get(0).getLink());
                                    break;
                                case R.id.report:
                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext, Item.getNews().get(0).getImage_url()).execute();
                                    break;
                                case R.id.show_less_like_this:
                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(0).getId()));
                                    break;
                                case R.id.story_share:
                                    ShareUtility.shareThisUrl(mContext, Item.getNews().get(0).getLink(), Item.getNews().get(0).getTitle());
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

            holder.mStoryToolbarOverflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryToolbarOverflow);
                    //Inflating the Popup using xml file
                    popup.getMenuInflater()
                            .inflate(R.menu.story_toolbar_overflow_menu, popup.getMenu());

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.back_to_top:
                                    if (callback != null) {
                                        callback.onPageRequested(0);
                                    }
                                    break;
                                case R.id.add_to_magazine:
                                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                                    intent.putExtra("id", String.valueOf(Item.getNews().get(0).getId()));
                                    intent.putExtra("title", String.valueOf(Item.getNews().get(0).getTitle()));
                                    mContext.startActivity(intent);
                                    break;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            // Tapping the story body opens the first story's link in StoryViewActivity.
            holder.mStoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, StoryViewActivity.class);
                    intent.putExtra("url", Item.getNews().get(0).getLink());
                    mContext.startActivity(intent);
                }
            });


        }


        // The returned view is the inflated or recycled one, with its holder bound to this
        // position's item.
        return view;
    }


    /**
     * Shared handler for views given the adapter itself as their listener; ids other than the two
     * cases below do nothing.
     */
    @Override
    public void onClick(View view) {
        // Close the screen on toolbar back, or flip to the last page.
        switch (view.getId()) {
            // The cast requires mContext to be an Activity; any other context throws
            // ClassCastException here.
            case R.id.btnStoryToolbarBack:
                ((Activity) mContext).finish();
                break;
            // Requests the final page, for example 12 items gives page 11; with no items the
            // request is for page -1.
            case R.id.last_page:
                if (callback != null) {
                    callback.onPageRequested(getCount() - 1);
                }
                break;
        }
    }

    /**
     * Shows the story overflow menu anchored on the given image, with a handler that consumes each
     * click by returning true and does nothing else.
     */
    private void initOverFlow(ImageView imageView) {
        PopupMenu popup = new PopupMenu(mContext, imageView);
        //Inflating the Popup using xml file
        popup.getMenuInflater()
                .inflate(R.menu.story_overflow_menu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });

        popup.show();
    }
    /*
      To append items to the end of the adapter.
     */

    public void addItems(List<News> Items) {
        // Each new item is appended in order to the same list the constructor received; a null
        // argument throws before anything changes.
        for (int i = 0; i < Items.size(); i++) {
            this.items.add(Items.get(i));
        }
        // A single notification after the loop makes the view rebuild once rather than per item;
        // an empty argument still triggers it.
        notifyDataSetChanged();
    }

    /*
    Only refreshes the views; no items are added here.
     */

    public void addItemsBefore(int amount) {
        // notifyDataSetChanged makes the attached view ask again for getCount and rebind its pages
        // through getView.
        notifyDataSetChanged();
    }

    /**
     * Callback for page requests.
     */
    public interface Callback {
        void onPageRequested(int pageNumber);
    }
}
