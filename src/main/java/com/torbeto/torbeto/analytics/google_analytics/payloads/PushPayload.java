/*
 * Builds the push notification app-open event: the category is fixed in the constructor, and
 * appOpen sets the id as label and value 1, then returns the same instance.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;

public class PushPayload extends TrackPayload {

    private static final String CATEGORY_PUSH_NOTIFICATION = "Push Notification";
    private static final String ACTION_APP_OPEN = "App opened";

    public PushPayload() {
        setCategory(CATEGORY_PUSH_NOTIFICATION);
    }

    public PushPayload appOpen(String id) {
        setAction(ACTION_APP_OPEN);
        setLabel(id);
        setValue(1);
        return this;
    }
}
