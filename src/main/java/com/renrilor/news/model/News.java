/*
 * Plain data for one page: a template number, a list of stories and a list of ads, held in public
 * fields with getters and setters. The story layouts read stories and ads from these lists by
 * index.
 */
package com.renrilor.news.model;

import java.util.List;

public class News {

    public List<Ad> ads;
    public int template_id;
    public List<News2> news;

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public List<News2> getNews() {
        return news;
    }

    public void setNews(List<News2> news) {
        this.news = news;
    }

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }
}
