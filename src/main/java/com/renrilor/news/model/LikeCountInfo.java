package com.renrilor.news.model;

import java.util.List;

/**
 * How many stories a user liked (or added to magazines), with those stories.
 */
public class LikeCountInfo {

    /**
     * Kept apart from newsInfoModel, so it need not equal that list's size.
     */
    public int count;
    public List<NewsInfoModel> newsInfoModel;

    public int getCount() {
        return count;
    }

    public List<NewsInfoModel> getNewsInfoModel() {
        return newsInfoModel;
    }
}
