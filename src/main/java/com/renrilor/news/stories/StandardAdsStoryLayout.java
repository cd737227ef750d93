/*
 * Binds the four text and image views of an ad page and fills them from the first ad of a News
 * object. Call init on the page before initStandardAdsStoryData, which relies on the holder fields
 * that init sets.
 */
package com.renrilor.news.stories;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrilor.news.R;
import com.renrilor.news.holder.ViewHolder;
import com.renrilor.news.model.Ad;
import com.renrilor.news.model.News;

/**
 * Initialize your story object.
 */
public class StandardAdsStoryLayout {

    /**
     * Binds the views of the single story page that an ad page shows.
     */
    public static void init(ViewHolder viewHolder, View convertView){
        viewHolder.mTitle = (TextView) convertView.findViewById(R.id.txtTitle);
        viewHolder.mPubDate = (TextView) convertView.findViewById(R.id.txtPubDate);
        viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.imageView);
        viewHolder.mDescription = (TextView) convertView.findViewById(R.id.txtDescription);
    }

    /**
     * Uses only element 0 of getAds(), so an empty ad list throws. The sponsor name is shown in
     * the publication-date view.
     */
    public static void initStandardAdsStoryData(final ViewHolder viewHolder, final Context context, final News mNews){
        viewHolder.mTitle.setText(String.valueOf(mNews.getAds().get(0).getTitle()));
        viewHolder.mPubDate.setText(String.valueOf(mNews.getAds().get(0).getSponsor()));
        // Glide first shows a thumbnail at half the resolution. It uses the default image both
        // while loading and on failure, cross-fades to the result, and caches the source and the
        // transformed image on disk.
        Glide.with(context).load(mNews.getAds().get(0).getImage_url())
                .thumbnail(0.5f)
                .placeholder(R.drawable.default_story_image)
                .error(R.drawable.default_story_image)
                .crossFade()
                .diskCacheStrategy( DiskCacheStrategy.ALL)
                .into(viewHolder.mImageView);
        viewHolder.mDescription.setText(mNews.getAds().get(0).getDescription());

    }
}
