// Stand-in for Firebase's RemoteMessage (served only as an AAR): a push's data and its notification, if any.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * Built directly from a data map and a notification, unlike Firebase's, which wraps a received
 * bundle.
 */
public class RemoteMessage {
    final Map<String, String> data;
    final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        final String title, body;
        final Integer priority;

        public Notification(String title, String body, Integer priority) {
            this.title = title;
            this.body = body;
            this.priority = priority;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Integer getNotificationPriority() {
            return priority;
        }
    }
}
