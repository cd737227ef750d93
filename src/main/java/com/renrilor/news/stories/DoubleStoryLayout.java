/*
 * Sets up and fills a page with two stories stacked, the first in the plain views and the second
 * in the "Next" views. initDoubleStory looks up every view once, including like, liked, comment,
 * add-to-magazine and overflow buttons for both stories. initDoubleStoryData then sets titles,
 * sources, descriptions and images, the comment button label for the feed language, and each
 * story's category label from StoryUtility.getTag. Setup must run before data binding.
 */
package com.renrilor.news.stories;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrilor.news.R;
import com.renrilor.news.holder.ViewHolder;
import com.renrilor.news.model.News;
import com.renrilor.news.util.Holder;
import com.squareup.picasso.Picasso;

public class DoubleStoryLayout {

    /**
     * Both story containers are LinearLayouts here, so the first goes into mStoryLayoutFirst
     * rather than the RelativeLayout field the home layouts use.
     */
    public static void initDoubleStory(ViewHolder viewHolder, View rootView) {
        viewHolder.mCategory = (TextView) rootView.findViewById(R.id.txtCategory);
        viewHolder.mCategoryNext = (TextView) rootView.findViewById(R.id.txtCategoryNext);

        viewHolder.mTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        viewHolder.mPubDate = (TextView) rootView.findViewById(R.id.txtPubDate);
        viewHolder.mImageView = (ImageView) rootView.findViewById(R.id.imageView);
        viewHolder.mDescription = (TextView) rootView.findViewById(R.id.txtDescription);

        viewHolder.mTitleNext = (TextView) rootView.findViewById(R.id.txtTitleNext);
        viewHolder.mPubDateNext = (TextView) rootView.findViewById(R.id.txtPubDateNext);
        viewHolder.mImageViewNext = (ImageView) rootView.findViewById(R.id.imageViewNext);
        viewHolder.mDescriptionNext = (TextView) rootView.findViewById(R.id.txtDescriptionNext);
        viewHolder.mStoryToolbarBack = (ImageButton) rootView.findViewById(R.id.btnStoryToolbarBack);
        viewHolder.mCustomToolbarTitle = (TextView) rootView.findViewById(R.id.txtToolbarTitle);

        // Like and liked are separate buttons for each story; they are found here, but the data
        // step neither shows nor hides them.
        viewHolder.mBtnStoryLike = (ImageButton) rootView.findViewById(R.id.btnStoryLike);
        viewHolder.mBtnStoryLiked = (ImageButton) rootView.findViewById(R.id.btnStoryLiked);
        viewHolder.mBtnStoryLikeNext = (ImageButton) rootView.findViewById(R.id.btnStoryLikeNext);
        viewHolder.mBtnStoryLikedNext = (ImageButton) rootView.findViewById(R.id.btnStoryLikedNext);

        // The comment buttons get their text in initDoubleStoryData, chosen by feed language.
        viewHolder.mBtnComment = (Button) rootView.findViewById(R.id.btnComment);
        viewHolder.mBtnCommentNext = (Button) rootView.findViewById(R.id.btnCommentNext);

        viewHolder.mBtnAddStoryInMagazine = (ImageButton) rootView.findViewById(R.id.btnAddStoryInMagazine);
        viewHolder.mBtnAddStoryInMagazineNext = (ImageButton) rootView.findViewById(R.id.btnAddStoryInMagazineNext);

        viewHolder.mStoryOverflow = (ImageButton) rootView.findViewById(R.id.btnStoryOverflow);
        viewHolder.mStoryOverflowNext = (ImageButton) rootView.findViewById(R.id.btnStoryOverflowNext);

        viewHolder.mStoryToolbarOverflow = (ImageButton) rootView.findViewById(R.id.btnStoryToolbarOverflow);

        // first story linear layout
        viewHolder.mStoryLayoutFirst = (LinearLayout) rootView.findViewById(R.id.storyLayout);
        // next story linear layout
        viewHolder.mStoryLayoutNext = (LinearLayout) rootView.findViewById(R.id.storyLayoutNext);


    }

    /**
     * Reads stories 0 and 1 of Item.getNews(); a list with fewer than two throws
     * IndexOutOfBoundsException before the category labels are reached.
     */
    public static void initDoubleStoryData(ViewHolder viewHolder, Context mContext, News Item) {
        viewHolder.mTitle.setText(String.valueOf(Item.getNews().get(0).getTitle()));
        viewHolder.mPubDate.setText(String.valueOf(Item.getNews().get(0).getSources()));
        viewHolder.mDescription.setText(String.valueOf(Item.getNews().get(0).getDescription()));


        // Holder.app_feed_language is the same value the fragment sends as the request's language
        // field. An Arabic feed, compared ignoring case, gets the Arabic comment label on both
        // buttons; any other language gets the default label.
        if (Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)) {
            viewHolder.mBtnComment.setText(R.string.arabic_write_a_comment);
            viewHolder.mBtnCommentNext.setText(R.string.arabic_write_a_comment);
        } else {
            viewHolder.mBtnComment.setText(R.string.write_a_comment);
            viewHolder.mBtnCommentNext.setText(R.string.write_a_comment);
        }

        // Both images show default_story_image while Picasso loads them.
        Picasso.with(mContext).load(Item.getNews().get(0).getImage_url()).placeholder(R.drawable.default_story_image).into(viewHolder.mImageView);

        Picasso.with(mContext).load(Item.getNews().get(1).getImage_url()).placeholder(R.drawable.default_story_image).into(viewHolder.mImageViewNext);

        viewHolder.mTitleNext.setText(String.valueOf(Item.getNews().get(1).getTitle()));
        viewHolder.mPubDateNext.setText(String.valueOf(Item.getNews().get(1).getSources()));
        viewHolder.mDescriptionNext.setText(String.valueOf(Item.getNews().get(1).getDescription()));

        // Any exception while setting the labels is dropped here, after titles, images and
        // descriptions are already set, so the page still shows, with its labels as they stood
        // before.
        try {

            // A missing or empty tag hides the label; a view reused for a later item shows it
            // again for a story with tags.
            if (Item.getNews().get(0).getTags() == null || Item.getNews().get(0).getTags().equalsIgnoreCase("")) {
                viewHolder.mCategory.setVisibility(View.GONE);
            } else {
                viewHolder.mCategory.setVisibility(View.VISIBLE);
                viewHolder.mCategory.setText(StoryUtility.getTag(Item.getNews().get(0).getTags()));
            }

            if (Item.getNews().get(1).getTags() == null || Item.getNews().get(1).getTags().equalsIgnoreCase("")) {
                viewHolder.mCategoryNext.setVisibility(View.GONE);
            } else {
                viewHolder.mCategoryNext.setVisibility(View.VISIBLE);
                viewHolder.mCategoryNext.setText(StoryUtility.getTag(Item.getNews().get(1).getTags()));
            }


        } catch (Exception e) {

        }
    }

}
