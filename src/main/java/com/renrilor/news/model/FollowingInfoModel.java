package com.renrilor.news.model;

import java.util.List;

/**
 * The tags a user follows.
 */
public class FollowingInfoModel {

    /**
     * Stays null, not an empty list, until something sets it.
     */
    public List<FollowingsInfo> followingsInfo;

    public List<FollowingsInfo> getFollowingsInfo() {
        return followingsInfo;
    }
}
