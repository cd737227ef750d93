package com.renrilor.news.model;

/**
 * A story as the profile sheet previews it.
 */
public class NewsInfoModel {

    /**
     * Holds only a title and an image address. Both are null until set.
     */
    public String title;
    public String image_url;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }
}
