package com.renrilor.news.model;

import java.util.List;

/**
 * A feed answer: its pages in order.
 */
public class NewsViewModel {

    /**
     * SportsFragment adds each later batch's list after the pages of the first batch.
     */
    public List<News> news;

    public List<News> getNews() {
        return news;
    }
}
