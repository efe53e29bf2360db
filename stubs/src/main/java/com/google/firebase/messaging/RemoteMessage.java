// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): RemoteMessage.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A delivered message, made from the extras of the Intent that started FirebaseMessagingService:
 * "from" is the sender, "notification_body" the notification's body, every other String extra is
 * an entry of the data.
 */
public class RemoteMessage {

    static final String FROM = "from";
    static final String NOTIFICATION_BODY = "notification_body";

    private String from;
    private Map<String, String> data = new HashMap<>();
    private Notification notification;

    RemoteMessage(Bundle extras) {
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            if (key.equals(FROM)) {
                from = extras.getString(key);
            } else if (key.equals(NOTIFICATION_BODY)) {
                notification = new Notification(extras.getString(key));
            } else {
                // Non-String extras become null values; Firebase's data leaves out reserved keys
                // such as collapse_key.
                data.put(key, extras.getString(key));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
