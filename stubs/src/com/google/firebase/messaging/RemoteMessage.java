// Plain stand-in for the Firebase messaging message, which no registry serves at the API the app
// uses: a data map and an optional notification part.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> mData;
    private final Notification mNotification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        mData = data;
        mNotification = notification;
    }

    /**
     * The map is returned as given, null included, where Firebase's getData never gives null.
     */
    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;
        private final String mClickAction;

        public Notification(String title, String body, String clickAction) {
            mTitle = title;
            mBody = body;
            mClickAction = clickAction;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }

        public String getClickAction() {
            return mClickAction;
        }
    }
}
