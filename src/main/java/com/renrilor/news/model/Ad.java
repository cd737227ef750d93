/*
 * Holds one ad's title, sponsor, image URL and description, each returned unchanged by its getter.
 */
package com.renrilor.news.model;

/**
 * One advertisement of an ad page.
 */
public class Ad {

    public String title;
    public String sponsor;
    public String image_url;
    public String description;

    public String getTitle() {
        return title;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getDescription() {
        return description;
    }
}
