// Stand-in for Firebase Cloud Messaging's message (firebase-messaging, not served here): the data
// map of a push and, when it has one, its notification title and body.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    /** Keys of a delivered bundle that carry the notification part rather than data. */
    private static final String TITLE_KEY = "gcm.notification.title";
    private static final String BODY_KEY = "gcm.notification.body";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    /** Builds the message from a delivered bundle: string entries are data, the gcm.notification keys its notification. */
    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Only gcm. keys are left out here, while the real getData also drops reserved keys
            // such as from, collapse_key and google.-prefixed ones.
            if (value instanceof String && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        notification = bundle.containsKey(TITLE_KEY) || bundle.containsKey(BODY_KEY)
                ? new Notification(bundle.getString(TITLE_KEY), bundle.getString(BODY_KEY)) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
