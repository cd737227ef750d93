/*
 * Holds one story's id, title, sources, image URL, description, tags, link and liked flag, all
 * read through getters. Only the liked flag also has a setter, so it alone can change after
 * parsing.
 */
package com.renrilor.news.model;

/**
 * One story; the server's JSON names are the field names.
 */
public class News2 {

    public int id;
    public String title;
    public String sources;
    public String image_url;
    public String description;
    public String tags;
    public String link;
    public boolean like;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSources() {
        return sources;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getDescription() {
        return description;
    }

    public String getTags() {
        return tags;
    }

    public String getLink() {
        return link;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
