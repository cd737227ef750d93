/*
 * Sets up and fills the home page, which shows three stories: entry 0 in the main slot and entries
 * 1 and 2 in the "Next" and "Last" slots. initHomeStory looks up the views into a ViewHolder, and
 * initHomeStoryData then fills them, in that order. It also hands the page's toolbar view to the
 * static ViewHolder.mCustomToolbar, which all holders share.
 */
package com.renrilor.news.stories;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrilor.news.R;
import com.renrilor.news.adapter.FlipAdapter;
import com.renrilor.news.holder.ViewHolder;
import com.renrilor.news.model.News;
import com.squareup.picasso.Picasso;

public class HomeStoryLayout {

    /**
     * Call before initHomeStoryData; it only stores view references.
     */
    public static void initHomeStory(ViewHolder viewHolder, View rootView, FlipAdapter flipAdapter) {

        viewHolder.mTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        viewHolder.mPubDate = (TextView) rootView.findViewById(R.id.txtPubDate);
        viewHolder.mImageView = (ImageView) rootView.findViewById(R.id.imageView);
        viewHolder.mImageViewLast = (ImageView) rootView.findViewById(R.id.imageViewLast);
        viewHolder.mImageViewNext = (ImageView) rootView.findViewById(R.id.imageViewNext);
        viewHolder.mTitleNext = (TextView) rootView.findViewById(R.id.txtTitleNext);
        viewHolder.mTitleLast = (TextView) rootView.findViewById(R.id.txtTitleLast);

        viewHolder.mPubDateNext = (TextView) rootView.findViewById(R.id.txtPubDateNext);
        viewHolder.mPubDateLast = (TextView) rootView.findViewById(R.id.txtPubDateLast);
        viewHolder.mStoryLayout = (RelativeLayout) rootView.findViewById(R.id.storyLayout);
        viewHolder.mStoryLayoutNext = (LinearLayout) rootView.findViewById(R.id.storyLayoutNext);
        viewHolder.mStoryLayoutLast = (LinearLayout) rootView.findViewById(R.id.storyLayoutLast);
        viewHolder.mStoryOverflow = (ImageButton) rootView.findViewById(R.id.btnStoryOverflow);
        viewHolder.mStoryOverflowNext = (ImageButton) rootView.findViewById(R.id.btnStoryOverflowNext);
        viewHolder.mStoryOverflowLast = (ImageButton) rootView.findViewById(R.id.btnStoryOverflowLast);

        // Each home view that is set up overwrites this shared reference, so it points at the
        // toolbar of the most recently set-up home page.
        ViewHolder.mCustomToolbar = rootView.findViewById(R.id.customViewToolbar);


    }

    /**
     * Needs at least three stories in Item.getNews(): indexes 0 to 2 are read, and a shorter list
     * throws IndexOutOfBoundsException.
     */
    public static void initHomeStoryData(ViewHolder viewHolder, Context mContext, News Item) {
        viewHolder.mTitle.setText(String.valueOf(Item.getNews().get(0).getTitle()));
        viewHolder.mPubDate.setText(String.valueOf(Item.getNews().get(0).getSources()));
        viewHolder.mPubDateNext.setText(Item.getNews().get(1).getSources());
        viewHolder.mPubDateLast.setText(Item.getNews().get(2).getSources());

        // default_story_image stays until Picasso has loaded each URL.
        Picasso.with(mContext).load(Item.getNews().get(0).getImage_url()).placeholder(R.drawable.default_story_image).into(viewHolder.mImageView);
        Picasso.with(mContext).load(Item.getNews().get(1).getImage_url()).placeholder(R.drawable.default_story_image).into(viewHolder.mImageViewNext);


        Picasso.with(mContext).load(Item.getNews().get(2).getImage_url()).placeholder(R.drawable.default_story_image).into(viewHolder.mImageViewLast);

        viewHolder.mTitleNext.setText(Item.getNews().get(1).getTitle());

        viewHolder.mTitleLast.setText(Item.getNews().get(2).getTitle());
    }
}
