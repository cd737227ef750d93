/*
 * Gson fills notifications from the key of the same name; otherwise it stays null.
 */
package com.renrilor.news.model;

import java.util.List;

/**
 * The notification list answer.
 */
public class NotificationViewModel {

    public List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
