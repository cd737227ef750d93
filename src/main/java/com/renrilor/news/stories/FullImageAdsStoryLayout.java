/*
 * Fills a full-image ad page from the first ad of a News item, reusing the standard ad layout's
 * view lookup.
 */
package com.renrilor.news.stories;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrilor.news.R;
import com.renrilor.news.holder.ViewHolder;
import com.renrilor.news.model.News;

public class FullImageAdsStoryLayout {

    /**
     * Binds the views that initFullImageStoryData fills: mTitle, mPubDate, mImageView and
     * mDescription.
     */
    public static void initFullImageAdsStoryLayout(ViewHolder viewHolder, View rootView) {
        StandardAdsStoryLayout.init(viewHolder, rootView);
    }

    /**
     * Reads only Item.getAds().get(0); the sponsor goes into the mPubDate view in place of a story
     * source.
     */
    public static void initFullImageStoryData(ViewHolder viewHolder, Context mContext, News Item) {
        viewHolder.mTitle.setText(String.valueOf(Item.getAds().get(0).getTitle()));
        viewHolder.mPubDate.setText(String.valueOf(Item.getAds().get(0).getSponsor()));

        // Glide loads a half-size thumbnail first and shows default_story_image while loading and
        // on failure. It then cross-fades the result in and keeps every cached variant on disk.
        Glide.with(mContext)
                .load(Item.getAds().get(0).getImage_url())
                .thumbnail(0.5f)
                .placeholder(R.drawable.default_story_image)
                .error(R.drawable.default_story_image)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.mImageView);
        viewHolder.mDescription.setText(Item.getAds().get(0).getDescription());
    }
}
