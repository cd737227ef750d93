/*
 * Sets up and fills a page that shows three stories: the top one in the main slot and the second
 * and third in the "Next" and "Last" slots. initCategoryHomeStory looks the views up into a
 * ViewHolder once, and initCategoryHomeStoryData then fills them from a News item, so the first
 * call must come before the second. Besides the story views, it binds the toolbar title and the
 * follow, followed and back buttons, which the data step leaves untouched.
 */
package com.renrilor.news.stories;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrilor.news.R;
import com.renrilor.news.holder.ViewHolder;
import com.renrilor.news.model.News;
import com.squareup.picasso.Picasso;

public class CategoryHomeStoryLayout {

    /**
     * Only stores view references; text and images come from initCategoryHomeStoryData.
     */
    public static void initCategoryHomeStory(ViewHolder viewHolder, View rootView) {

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

        viewHolder.mCustomToolbarTitle = (TextView) rootView.findViewById(R.id.txtToolbarTitle);

        viewHolder.mBtnFollow = (Button) rootView.findViewById(R.id.btnFollow);
        viewHolder.mBtnFollowed = (ImageButton) rootView.findViewById(R.id.btnFollowed);

        viewHolder.mStoryToolbarBack = (ImageButton) rootView.findViewById(R.id.btnStoryToolbarBack);
    }

    /**
     * Needs at least three stories in Item.getNews(): indexes 0, 1 and 2 are read, and a shorter
     * list throws IndexOutOfBoundsException to the caller.
     */
    public static void initCategoryHomeStoryData(ViewHolder viewHolder, Context mContext, News Item) {
        viewHolder.mTitle.setText(String.valueOf(Item.getNews().get(0).getTitle()));
        viewHolder.mPubDate.setText(String.valueOf(Item.getNews().get(0).getSources()));
        viewHolder.mPubDateNext.setText(Item.getNews().get(1).getSources());
        viewHolder.mPubDateLast.setText(Item.getNews().get(2).getSources());

        // Each image shows default_story_image until Picasso has loaded its URL.
        Picasso.with(mContext).load(Item.getNews().get(0).getImage_url()).placeholder(R.drawable.default_story_image).into(viewHolder.mImageView);
        Picasso.with(mContext).load(Item.getNews().get(1).getImage_url()).placeholder(R.drawable.default_story_image).into(viewHolder.mImageViewNext);


        Picasso.with(mContext).load(Item.getNews().get(2).getImage_url()).placeholder(R.drawable.default_story_image).into(viewHolder.mImageViewLast);

        viewHolder.mTitleNext.setText(Item.getNews().get(1).getTitle());

        viewHolder.mTitleLast.setText(Item.getNews().get(2).getTitle());
    }
}
