package com.renrilor.news.model;

/**
 * One notification: its title, the story it links to and its image.
 */
public class Notification {

    public String notification_title;
    /**
     * The story address as text. Nothing here checks its form.
     */
    public String url;
    public String image_url;

    public String getNotification_title() {
        return notification_title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }
}
