/*
 * Holds the views of one flip page, so the story layouts look them up once and bind data to them
 * later. Each story layout fills only the fields its own page design has. The "Next" and "Last"
 * fields hold the second and third story on the page.
 */
package com.renrilor.news.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrilor.news.model.News;

public class ViewHolder {


    public TextView mTitle;
    public TextView mTitleNext;
    public TextView mTitleLast;
    public TextView mPubDate;
    public TextView mPubDateNext;
    public TextView mPubDateLast;
    public TextView mDescription;
    public TextView mDescriptionNext;
    public TextView mCategory;
    public TextView mCategoryNext;
    public ImageView mImageView;
    public ImageView mImageViewNext;
    public ImageView mImageViewLast;
    /**
     * Home and category pages bind R.id.storyLayout here as a RelativeLayout; double-story pages
     * bind the same id to mStoryLayoutFirst as a LinearLayout.
     */
    public RelativeLayout mStoryLayout;
    public LinearLayout mStoryLayoutNext;
    public LinearLayout mStoryLayoutLast;
    public LinearLayout mStoryLayoutFirst;
    public ImageButton mStoryOverflow;
    public ImageButton mStoryOverflowNext;
    public ImageButton mStoryOverflowLast;

    // stories toolbar
    public ImageButton mStoryToolbarOverflow; // for toolbar own overflow btn

    public TextView mCustomToolbarTitle;
    public Button mBtnFollow;
    public ImageButton mBtnFollowed;
    public ImageButton mBtnStoryLike;
    public ImageButton mBtnStoryLiked;
    public ImageButton mBtnStoryLikeNext;
    public ImageButton mBtnStoryLikedNext;
    public Button mBtnComment;
    public Button mBtnCommentNext;
    public ImageButton mBtnAddStoryInMagazine;
    public ImageButton mBtnAddStoryInMagazineNext;

    public ImageButton mStoryToolbarBack;
    /**
     * The page bound last, read at tap time by the listeners set once when the view is made.
     */
    public News mItem;
    /**
     * Static, so every holder shares it; each home page that is set up replaces it with its own
     * toolbar view.
     */
    public static View mCustomToolbar;

}
