/*
 * Supplies the pages of a flip-style news feed to an Android adapter view, one page per News
 * entry, with each entry's template id choosing both the layout and how it is filled. getView
 * inflates a page and wires its fixed controls only when no recycled view is offered, keeps the
 * ViewHolder as the view's tag, and on every call fills that holder from the entry at the
 * requested position. Home pages show three stories, double pages two and single pages one. Each
 * story's tap, like, comment, magazine and overflow-menu actions start activities, background
 * tasks or share helpers with that story's link, id or title. Page jumps, such as back to the
 * first page or on to the last, go out through an optional Callback, and addItems appends pages
 * and refreshes the view.
 */
package com.renrilor.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.renrilor.news.R;
import com.renrilor.news.asysctask.DownloadImageAsyncTask;
import com.renrilor.news.asysctask.SetLikeAsyncTask;
import com.renrilor.news.browser.StoryViewActivity;
import com.renrilor.news.holder.ViewHolder;
import com.renrilor.news.model.News;
import com.renrilor.news.model.News2;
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

/**
 * Serves the pages to the hosting view and also acts as the click listener for the toolbar back
 * and last-page controls, which onClick turns into page requests on the callback.
 */
public class FlipAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Page list read by every other method. The constructor replaces this empty list with the
     * caller's list, so addItems appends to the caller's own list object rather than to a private
     * copy.
     */
    private List<News> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Used for inflating layouts, building popup menus, running background tasks and calling
     * startActivity for every page, so all pages share this one context.
     */
    private Context mContext;
    /**
     * Optional receiver of page jumps. Every use checks it for null, so page requests are dropped
     * until setCallback is called.
     */
    private Callback callback;

    /**
     * Keeps the given list by reference and builds the inflater from the same context. Nothing is
     * inflated until getView is first called.
     */
    public FlipAdapter(Context mContext, List<News> Items) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);

        this.items = Items;


    }

    /**
     * Can be called at any time, even after pages are bound, because the listeners read this field
     * when they are clicked rather than when they are created.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each News entry is exactly one page, so the page count is the list size. onClick also relies
     * on this count to find the last page.
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the entry itself. An index outside 0 to getCount() - 1 throws
     * IndexOutOfBoundsException from the list.
     */
    public News getItem(int position) {
        return items.get(position);
    }

    /**
     * The position serves as the id, so an entry's id is its place in the list: the third page has
     * id 2.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each of the five templates handled in getView. The adapter view keeps
        // a separate recycle pool for each type.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The template id is returned unchanged as the view type. The adapter view requires view
        // types from 0 to getViewTypeCount() - 1, so template ids must fall in 0 to 4, and views
        // are recycled only between pages of the same template.
        return items.get(position).getTemplate_id();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    /**
     * Builds or reuses the view for one page in two phases. Creation runs only for a new view: it
     * inflates the template's layout, binds the holder's views and wires listeners that do not
     * depend on the entry. Binding runs on every call: it pushes the current entry into the holder
     * and attaches the per-story listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read once here. It equals Item's template id, which the creation and binding chains
        // below test again.
        int type = getItemViewType(position);
        ViewHolder holder;
        // Final so that the listeners created during binding below can capture this exact entry
        // for their clicks.
        final News Item = items.get(position);
        // A new view is built only when nothing can be recycled. Listeners set inside this block
        // read the page from holder.mItem, which every bind below sets to the Item shown.
        if (convertView == null) {
            // The layout is chosen by type. A recycled view only comes back for the same type, so
            // a view inflated here is always reused with the same template.
            if (type == Holder.FIRST_PAGE_THREE_STORY_CODE) {
                convertView = inflater.inflate(R.layout.main_design, null);
            } else if (type == Holder.SIMPLE_IMAGE_ADS_CODE) {
                // The standard ad, single story and full-image ad templates all inflate
                // R.layout.page and differ only in the init call that follows. The home and double
                // templates have their own layouts.
                convertView = inflater.inflate(R.layout.page, null);
            } else if (type == Holder.SINGLE_STORY_WITH_IMAGE_CODE) {
                convertView = inflater.inflate(R.layout.page, null);

            } else if (type == Holder.DOUBLE_STORY_CODE) {
                convertView = inflater.inflate(R.layout.double_story_with_image_layout, null);
            } else if (type == Holder.FULL_IMAGE_ADS_CODE) {
                convertView = inflater.inflate(R.layout.page, null);
            }
            // A fresh holder for the new view. The init calls below fill its view fields, and
            // setTag at the end lets the else branch recover it when the view is recycled.
            holder = new ViewHolder();
            // Item's template equals type at this point, so this chain picks the same template as
            // the inflation chain above.
            if (Item.getTemplate_id() == Holder.FIRST_PAGE_THREE_STORY_CODE) {

                // Binds the home page's views into the holder. Unlike the other init calls, it is
                // also given this adapter.
                HomeStoryLayout.initHomeStory(holder, convertView, this);
                FrameLayout mLayout = (FrameLayout) convertView.findViewById(R.id.rootLayout);

                // The search button calls HomeActivity.initNotification, a static method, so the
                // adapter needs no reference to the activity instance.
                ImageButton imageButton = (ImageButton) convertView.findViewById(R.id.btnSearch);

                imageButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HomeActivity.initNotification();
                    }
                });

                // Consume all touches on the home page root
                mLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {

                        return true;
                    }
                });

                // These listeners are created once per home view, so they read holder.mItem when
                // clicked instead of capturing Item. The first, second and third story areas open
                // the links at indices 0, 1 and 2, so a home entry needs at least three stories
                // before any of them is tapped.
                holder.mStoryLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mContext, StoryViewActivity.class);
                        // StoryViewActivity receives the story's link under the "url" extra.
                        intent.putExtra("url", holder.mItem.getNews().get(0).getLink());
                        mContext.startActivity(intent);


                    }
                });
                holder.mStoryLayoutNext.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mContext, StoryViewActivity.class);
                        intent.putExtra("url", holder.mItem.getNews().get(1).getLink());
                        mContext.startActivity(intent);

                    }
                });
                holder.mStoryLayoutLast.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(mContext, StoryViewActivity.class);
                        intent.putExtra("url", holder.mItem.getNews().get(2).getLink());
                        mContext.startActivity(intent);

                    }
                });
                // Each tap builds a new popup anchored to its button. The Arabic menu resource is
                // used when the feed language equals the Arabic constant, ignoring case; otherwise
                // the default menu is used. The switch below handles whichever menu was inflated
                // by its item ids.
                holder.mStoryOverflow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                        if (Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)) {
                            popup.getMenuInflater().inflate(R.menu.arabic_story_overflow_menu, popup.getMenu());
                        } else {
                            popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                        }


                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // Actions for the first story. Share passes the link and title.
                                // Save runs a download task on the image url. View-on-web passes
                                // the link, mute-site passes the id as text plus the link, and
                                // show-less passes the id as text. Report calls
                                // HomeActivity.intiBottomSheet, with no story data.
                                switch (item.getItemId()) {
                                    case R.id.story_share:

                                        ShareUtility.shareThisUrl(mContext, holder.mItem.getNews().get(0).getLink(), holder.mItem.getNews().get(0).getTitle());

                                        break;
                                    case R.id.save_image_to_device:

                                        new DownloadImageAsyncTask(mContext, holder.mItem.getNews().get(0).getImage_url()).execute();
                                        break;
                                    case R.id.view_on_web:

                                        ShareUtility.viewOnWeb(mContext, holder.mItem.getNews().get(0).getLink());

                                        break;
                                    case R.id.mute_site:

                                        ShareUtility.muteSite(mContext, String.valueOf(holder.mItem.getNews().get(0).getId()), holder.mItem.getNews().get(0).getLink());
                                        break;
                                    case R.id.report:

                                        HomeActivity.intiBottomSheet();
                                        break;
                                    case R.id.show_less_like_this:

                                        ShareUtility.showLessLikeThis(mContext, String.valueOf(holder.mItem.getNews().get(0).getId()));
                                        break;
                                    default:
                                        break;
                                }

                                // Returning true reports every click as handled, including ids
                                // that fall through to the default case.
                                return true;
                            }
                        });

                        popup.show();
                    }
                });
                // The same menu as the first story's, but every action uses the second story, at
                // index 1.
                holder.mStoryOverflowNext.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowNext);

                        if (Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)) {
                            popup.getMenuInflater().inflate(R.menu.arabic_story_overflow_menu, popup.getMenu());
                        } else {
                            popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                        }


                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                switch (item.getItemId()) {
                                    case R.id.story_share:

                                        ShareUtility.shareThisUrl(mContext, holder.mItem.getNews().get(1).getLink(), holder.mItem.getNews().get(1).getTitle());

                                        break;
                                    case R.id.save_image_to_device:

                                        new DownloadImageAsyncTask(mContext, holder.mItem.getNews().get(1).getImage_url()).execute();
                                        break;
                                    case R.id.view_on_web:

                                        ShareUtility.viewOnWeb(mContext, holder.mItem.getNews().get(1).getLink());
                                        break;
                                    case R.id.mute_site:

                                        ShareUtility.muteSite(mContext, String.valueOf(holder.mItem.getNews().get(1).getId()), holder.mItem.getNews().get(1).getLink());
                                        break;
                                    case R.id.report:

                                        HomeActivity.intiBottomSheet();
                                        break;
                                    case R.id.show_less_like_this:

                                        ShareUtility.showLessLikeThis(mContext, String.valueOf(holder.mItem.getNews().get(1).getId()));
                                        break;
                                    default:
                                        break;
                                }

                                return true;
                            }
                        });

                        popup.show();
                    }
                });
                // The same menu again, here for the third story at index 2.
                holder.mStoryOverflowLast.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowLast);
                        if (Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)) {
                            popup.getMenuInflater().inflate(R.menu.arabic_story_overflow_menu, popup.getMenu());
                        } else {
                            popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                        }


                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.story_share:

                                        ShareUtility.shareThisUrl(mContext, holder.mItem.getNews().get(2).getLink(), holder.mItem.getNews().get(2).getTitle());

                                        break;
                                    case R.id.save_image_to_device:
                                        new DownloadImageAsyncTask(mContext, holder.mItem.getNews().get(2).getImage_url()).execute();
                                        break;
                                    case R.id.view_on_web:

                                        ShareUtility.viewOnWeb(mContext, holder.mItem.getNews().get(2).getLink());
                                        break;
                                    case R.id.mute_site:

                                        ShareUtility.muteSite(mContext, String.valueOf(holder.mItem.getNews().get(2).getId()), holder.mItem.getNews().get(2).getLink());
                                        break;
                                    case R.id.report:

                                        HomeActivity.intiBottomSheet();
                                        break;
                                    case R.id.show_less_like_this:

                                        ShareUtility.showLessLikeThis(mContext, String.valueOf(holder.mItem.getNews().get(2).getId()));
                                        break;
                                    default:
                                        break;
                                }

                                return true;
                            }
                        });

                        popup.show();
                    }
                });


            } else if (Item.getTemplate_id() == Holder.SIMPLE_IMAGE_ADS_CODE) {
                // Ad templates bind their views here; their ad is shown below and they get no
                // listeners.
                StandardAdsStoryLayout.init(holder, convertView);

            } else if (Item.getTemplate_id() == Holder.FULL_IMAGE_ADS_CODE) {
                // Full-image ads only bind their views here. Their data is filled in the binding
                // phase below.
                FullImageAdsStoryLayout.initFullImageAdsStoryLayout(holder, convertView);

            } else if (Item.getTemplate_id() == Holder.DOUBLE_STORY_CODE) {
                DoubleStoryLayout.initDoubleStory(holder, convertView);
                // The double template's back button goes to this adapter's onClick. It is set once
                // at creation because its target never depends on the entry.
                holder.mStoryToolbarBack.setOnClickListener(this);

            } else if (Item.getTemplate_id() == Holder.SINGLE_STORY_WITH_IMAGE_CODE) {

                // The single template's toolbar back button is wired during binding instead, so it
                // is set again on every bind.
                SingleStoryLayout.initSingleStory(holder, convertView);

            }

            // Stores the holder on the view so that it can be recovered when this view comes back
            // as convertView.
            convertView.setTag(holder);
        } else {
            // A recycled view came from the same view type, so its tag is a holder whose views
            // already match this template.
            holder = (ViewHolder) convertView.getTag();
        }


        // Binding runs for both new and recycled views. Each branch therefore has to overwrite
        // what the previous entry left in the holder, both data and listeners.
        if (Item.getTemplate_id() == Holder.FIRST_PAGE_THREE_STORY_CODE) {

            HomeStoryLayout.initHomeStoryData(holder, mContext, Item);
            // mItem is set after the data is bound. The home listeners made at creation read it
            // when clicked, so a recycled home view acts on the entry now on screen.
            holder.mItem = Item;
        } else if (Item.getTemplate_id() == Holder.SIMPLE_IMAGE_ADS_CODE) {
            // Ad templates only have their data bound. Their click handling, if any, lies in the
            // layout helpers.
            StandardAdsStoryLayout.initStandardAdsStoryData(holder, mContext, Item);
        } else if (Item.getTemplate_id() == Holder.FULL_IMAGE_ADS_CODE) {
            FullImageAdsStoryLayout.initFullImageStoryData(holder, mContext, Item);
        } else if (Item.getTemplate_id() == Holder.DOUBLE_STORY_CODE) {

            // Double pages show the stories at indices 0 and 1, so the entry needs at least two
            // stories.
            DoubleStoryLayout.initDoubleStoryData(holder, mContext, Item);

            // The like state picks which of two buttons is visible. A liked story shows only the
            // liked button. Otherwise only the like button is shown, and it gets a click listener.
            if (Item.getNews().get(0).isLike()) {

                holder.mBtnStoryLike.setVisibility(View.GONE);
                holder.mBtnStoryLiked.setVisibility(View.VISIBLE);

            } else {

                holder.mBtnStoryLike.setVisibility(View.VISIBLE);
                holder.mBtnStoryLiked.setVisibility(View.GONE);

                holder.mBtnStoryLike.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The task gets both buttons so it can change them itself. The model is
                        // marked liked right after the task starts, whatever its result, so
                        // binding this entry again shows the liked button.
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(0).getId()), holder.mBtnStoryLike, holder.mBtnStoryLiked).execute();
                        Item.getNews().get(0).setLike(true);
                    }

                });
            }

            // The same like logic for the second story, using the Next buttons.
            if (Item.getNews().get(1).isLike()) {

                holder.mBtnStoryLikeNext.setVisibility(View.GONE);
                holder.mBtnStoryLikedNext.setVisibility(View.VISIBLE);


            } else {

                holder.mBtnStoryLikeNext.setVisibility(View.VISIBLE);
                holder.mBtnStoryLikedNext.setVisibility(View.GONE);


                holder.mBtnStoryLikeNext.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(1).getId()), holder.mBtnStoryLikeNext, holder.mBtnStoryLikedNext).execute();
                        Item.getNews().get(1).setLike(true);
                    }

                });

            }

            // The comment buttons open CommentAcitivty with the story id, as text, under
            // "story_id": index 0 for the first button and index 1 for the Next one.
            holder.mBtnComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommentAcitivty.class);
                    intent.putExtra("story_id", String.valueOf(Item.getNews().get(0).getId()));
                    mContext.startActivity(intent);
                }

            });
            holder.mBtnCommentNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommentAcitivty.class);
                    intent.putExtra("story_id", String.valueOf(Item.getNews().get(1).getId()));
                    mContext.startActivity(intent);
                }

            });
            // The magazine buttons pass the story's id and title as strings under "id" and
            // "title". The first button uses index 0 and the Next button index 1.
            holder.mBtnAddStoryInMagazine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);

                    intent.putExtra("id", String.valueOf(Item.getNews().get(0).getId()));
                    intent.putExtra("title", String.valueOf(Item.getNews().get(0).getTitle()));

                    mContext.startActivity(intent);
                }
            });
            holder.mBtnAddStoryInMagazineNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                    intent.putExtra("id", String.valueOf(Item.getNews().get(1).getId()));
                    intent.putExtra("title", String.valueOf(Item.getNews().get(1).getTitle()));
                    mContext.startActivity(intent);
                }
            });

            // The double page's story menus mirror the home page's, but they capture Item
            // directly. That works because binding replaces these listeners every time. The first
            // menu uses index 0 and the Next one index 1.
            holder.mStoryOverflow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                    if (Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)) {
                        popup.getMenuInflater().inflate(R.menu.arabic_story_overflow_menu, popup.getMenu());
                    } else {
                        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                    }


                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.story_share:

                                    ShareUtility.shareThisUrl(mContext, Item.getNews().get(0).getLink(), Item.getNews().get(0).getTitle());

                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext, Item.getNews().get(0).getImage_url()).execute();
                                    break;
                                case R.id.view_on_web:

                                    ShareUtility.viewOnWeb(mContext, Item.getNews().get(0).getLink());
                                    break;
                                case R.id.mute_site:

                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(0).getId()), Item.getNews().get(0).getLink());
                                    break;
                                case R.id.report:

                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.show_less_like_this:

                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(0).getId()));
                                    break;
                                default:
                                    break;
                            }

                            return true;
                        }
                    });

                    popup.show();
                }
            });
            holder.mStoryOverflowNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflowNext);

                    if (Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)) {
                        popup.getMenuInflater().inflate(R.menu.arabic_story_overflow_menu, popup.getMenu());
                    } else {
                        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                    }


                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.story_share:

                                    ShareUtility.shareThisUrl(mContext, Item.getNews().get(1).getLink(), Item.getNews().get(1).getTitle());

                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext, Item.getNews().get(1).getImage_url()).execute();
                                    break;
                                case R.id.view_on_web:

                                    ShareUtility.viewOnWeb(mContext, Item.getNews().get(1).getLink());
                                    break;
                                case R.id.mute_site:

                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(1).getId()), Item.getNews().get(1).getLink());
                                    break;
                                case R.id.report:

                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.show_less_like_this:

                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(1).getId()));
                                    break;
                                default:
                                    break;
                            }

                            return true;
                        }
                    });

                    popup.show();
                }
            });

            // The toolbar menu has its own resources, chosen by the same language test.
            // Add-to-magazine sends the first story's id and title exactly as the magazine button
            // does. Back-to-top asks the callback for page 0 when one is set.
            holder.mStoryToolbarOverflow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryToolbarOverflow);
                    if (Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)) {
                        popup.getMenuInflater().inflate(R.menu.arabic_story_toolbar_overflow_menu, popup.getMenu());
                    } else {
                        popup.getMenuInflater().inflate(R.menu.story_toolbar_overflow_menu, popup.getMenu());
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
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
                                default:
                                    break;
                            }

                            return true;
                        }
                    });

                    popup.show();
                }
            });

            // Tapping a story area opens StoryViewActivity with that story's link. This template
            // uses the First and Next areas, not mStoryLayout.
            holder.mStoryLayoutFirst.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, StoryViewActivity.class);
                    intent.putExtra("url", Item.getNews().get(0).getLink());
                    mContext.startActivity(intent);


                }
            });

            holder.mStoryLayoutNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, StoryViewActivity.class);
                    intent.putExtra("url", Item.getNews().get(1).getLink());
                    mContext.startActivity(intent);

                }
            });

        } else if (Item.getTemplate_id() == Holder.SINGLE_STORY_WITH_IMAGE_CODE) {
            // Single pages use only index 0, so the entry needs at least one story. The like,
            // comment and magazine wiring repeats the double page's first-story logic.
            SingleStoryLayout.initSingleStoryData(holder, mContext, Item);
            if (Item.getNews().get(0).isLike()) {

                holder.mBtnStoryLike.setVisibility(View.GONE);
                holder.mBtnStoryLiked.setVisibility(View.VISIBLE);

            } else {

                holder.mBtnStoryLike.setVisibility(View.VISIBLE);
                holder.mBtnStoryLiked.setVisibility(View.GONE);

                holder.mBtnStoryLike.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SetLikeAsyncTask(mContext, String.valueOf(Item.getNews().get(0).getId()), holder.mBtnStoryLike, holder.mBtnStoryLiked).execute();
                        Item.getNews().get(0).setLike(true);
                    }

                });
            }
            holder.mBtnComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CommentAcitivty.class);
                    intent.putExtra("story_id", String.valueOf(Item.getNews().get(0).getId()));
                    mContext.startActivity(intent);
                }

            });
            holder.mBtnAddStoryInMagazine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AddStoryInMagazineActivity.class);
                    intent.putExtra("id", String.valueOf(Item.getNews().get(0).getId()));
                    intent.putExtra("title", String.valueOf(Item.getNews().get(0).getTitle()));
                    mContext.startActivity(intent);
                }
            });
            // Re-attached on each bind. The adapter itself is the listener, so the same object is
            // set every time.
            holder.mStoryToolbarBack.setOnClickListener(this);

            // This story menu and the toolbar menu below behave like the double page's, with every
            // action on index 0.
            holder.mStoryOverflow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryOverflow);
                    if (Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)) {
                        popup.getMenuInflater().inflate(R.menu.arabic_story_overflow_menu, popup.getMenu());
                    } else {
                        popup.getMenuInflater().inflate(R.menu.story_overflow_menu, popup.getMenu());
                    }


                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.story_share:

                                    ShareUtility.shareThisUrl(mContext, Item.getNews().get(0).getLink(), Item.getNews().get(0).getTitle());

                                    break;
                                case R.id.save_image_to_device:
                                    new DownloadImageAsyncTask(mContext, Item.getNews().get(0).getImage_url()).execute();
                                    break;
                                case R.id.view_on_web:

                                    ShareUtility.viewOnWeb(mContext, Item.getNews().get(0).getLink());
                                    break;
                                case R.id.mute_site:

                                    ShareUtility.muteSite(mContext, String.valueOf(Item.getNews().get(0).getId()), Item.getNews().get(0).getLink());
                                    break;
                                case R.id.report:

                                    HomeActivity.intiBottomSheet();
                                    break;
                                case R.id.show_less_like_this:

                                    ShareUtility.showLessLikeThis(mContext, String.valueOf(Item.getNews().get(0).getId()));
                                    break;
                                default:
                                    break;
                            }

                            return true;
                        }
                    });

                    popup.show();

                }
            });

            holder.mStoryToolbarOverflow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(mContext, holder.mStoryToolbarOverflow);
                    if (Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)) {
                        popup.getMenuInflater().inflate(R.menu.arabic_story_toolbar_overflow_menu, popup.getMenu());
                    } else {
                        popup.getMenuInflater().inflate(R.menu.story_toolbar_overflow_menu, popup.getMenu());
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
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
                                default:
                                    break;
                            }

                            return true;
                        }
                    });

                    popup.show();
                }
            });
            // On a single page the whole story area opens the one story's link.
            holder.mStoryLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, StoryViewActivity.class);
                    intent.putExtra("url", Item.getNews().get(0).getLink());
                    mContext.startActivity(intent);


                }
            });

        }
        // Returns the view that came in, or the one just inflated, so the adapter view can recycle
        // it for a later page of the same type.
        return convertView;
    }


    /**
     * Handles clicks from views that were given this adapter as listener. The toolbar back button
     * requests page 0. The last-page control requests getCount() - 1, for example page 9 of a
     * ten-page list; on an empty list that value is -1. Any other id is ignored.
     */
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.btnStoryToolbarBack:

                if (callback != null) {
                    callback.onPageRequested(0);
                }
                break;
            case R.id.last_page:
                if (callback != null) {
                    callback.onPageRequested(getCount() - 1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * ViewHolder.mCustomToolbar is a static field shared by all pages, so this shows or hides one
     * toolbar everywhere. Any exception, such as a null toolbar before a layout that sets it, is
     * caught and ignored.
     */
    public static void showCustomToolbar(boolean isVisible) {
        try {
            if (isVisible) {
                ViewHolder.mCustomToolbar.setVisibility(View.VISIBLE);
            } else {
                ViewHolder.mCustomToolbar.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Appends the new entries in order to the same list the pages are read from, then notifies
     * once. For example, 10 pages plus 5 new ones gives getCount() 15, and the new pages sit at
     * positions 10 to 14.
     */
    public void addItems(List<News> Items) {
        for (int i = 0; i < Items.size(); i++) {
            this.items.add(Items.get(i));
        }
        notifyDataSetChanged();
    }

    public void addItemsBefore(int amount) {

        // notifyDataSetChanged makes the adapter view query getCount again and rebind the visible
        // pages from the list as it stands now.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host of the page view to move it to a given page. Page indices start at
     * zero, as the requests for 0 and getCount() - 1 show.
     */
    public interface Callback {

        void onPageRequested(int page);
    }
}
