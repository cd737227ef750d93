/*
 * Holds one followed tag's text, returned unchanged by getTags.
 */
package com.renrilor.news.model;

/**
 * One followed tag.
 */
public class FollowingsInfo {

    public String tags;

    public String getTags() {
        return tags;
    }
}
