/*
 * Binds the views of a single story page into a ViewHolder and fills them from the first entry of
 * a News object. initSingleStory must run on an inflated page before initSingleStoryData, because
 * the data method writes only into holder fields that the first one set. The title, sources and
 * description are plain text. The image is loaded asynchronously by Picasso. The comment button
 * label depends on the feed language, and the category label is built from the first tag through
 * StoryUtility.
 */
package com.renrilor.news.stories;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrilor.news.R;
import com.renrilor.news.holder.ViewHolder;
import com.renrilor.news.model.News;
import com.renrilor.news.model.News2;
import com.renrilor.news.util.Holder;
import com.squareup.picasso.Picasso;

/**
 * Initialize your story object.
 */
public class SingleStoryLayout {

    /**
     * Looks up each child view once and keeps it in the holder, so later binding does not search
     * the view tree again. The layout must contain storyLayout; findViewById returns null for a
     * missing id, and the listener call below would then throw.
     */
    public static void initSingleStory(ViewHolder viewHolder, View convertView) {
        viewHolder.mCategory = (TextView) convertView.findViewById(R.id.txtCategory);
        viewHolder.mStoryOverflow = (ImageButton) convertView.findViewById(R.id.btnStoryOverflow);
        viewHolder.mStoryToolbarBack = (ImageButton) convertView.findViewById(R.id.btnStoryToolbarBack);
        viewHolder.mStoryToolbarOverflow = (ImageButton) convertView.findViewById(R.id.btnStoryToolbarOverflow);
        viewHolder.mTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        viewHolder.mPubDate = (TextView) convertView.findViewById(R.id.txtPubDate);
        viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.imageView);
        viewHolder.mDescription = (TextView) convertView.findViewById(R.id.txtDescription);
        viewHolder.mStoryLayout = (RelativeLayout) convertView.findViewById(R.id.storyLayout);
        viewHolder.mBtnAddStoryInMagazine = (ImageButton) convertView.findViewById(R.id.btnAddStoryInMagazine);
        viewHolder.mBtnComment = (Button) convertView.findViewById(R.id.btnComment);
        viewHolder.mCustomToolbarTitle = (TextView) convertView.findViewById(R.id.txtToolbarTitle);
        viewHolder.mBtnStoryLike = (ImageButton) convertView.findViewById(R.id.btnStoryLike);
        viewHolder.mBtnStoryLiked = (ImageButton) convertView.findViewById(R.id.btnStoryLiked);

        // Setting a listener also makes the layout clickable, so taps on it are consumed here
        // instead of passing to parent views.
        viewHolder.mStoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Reads only element 0 of getNews(), so an empty list throws before any view is filled. Only
     * the tag section below catches exceptions.
     */
    public static void initSingleStoryData(final ViewHolder viewHolder, final Context context, final News mNews) {
        // String.valueOf shows a null title as the text "null" instead of an empty view.
        viewHolder.mTitle.setText(String.valueOf(mNews.getNews().get(0).getTitle()));
        // The publication-date view is filled with the sources value of the story.
        viewHolder.mPubDate.setText(String.valueOf(mNews.getNews().get(0).getSources()));
        // Picasso shows the placeholder at once and replaces it when the download finishes, which
        // may be after this method returns.
        Picasso.with(context)
                .load(mNews.getNews().get(0).getImage_url())
                .placeholder(R.drawable.default_story_image)
                .into(viewHolder.mImageView);
        // The match ignores case. Every language other than the Arabic constant gets the default
        // comment label.
        if(Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)){
            viewHolder.mBtnComment.setText(R.string.arabic_write_a_comment);
        }
        else{
            viewHolder.mBtnComment.setText(R.string.write_a_comment);
        }
        viewHolder.mDescription.setText(mNews.getNews().get(0).getDescription());
        try {
            // A missing or empty tag string hides the category view; a recycled view shows it again
            // for a story with tags.
            if(mNews.getNews().get(0).getTags() == null || mNews.getNews().get(0).getTags().equalsIgnoreCase(""))
            {
                viewHolder.mCategory.setVisibility(View.GONE);
            }
            else{
                viewHolder.mCategory.setVisibility(View.VISIBLE);
                // For the tags "sports,football" the category view shows "# SPORTS".
                viewHolder.mCategory.setText(StoryUtility.getTag(mNews.getNews().get(0).getTags()));
            }

        }catch (Exception e)
        {

        }


    }
}
