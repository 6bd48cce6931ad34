/*
 * Builds an Impressions event with an empty label. The action is the given view name and the value
 * is the number of items.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;

public class ImpressionPayload extends TrackPayload {

    /* Category */
    private static final String CATEGORY_IMPRESSIONS = "Impressions";

    public ImpressionPayload() {
        super();
        setCategory(CATEGORY_IMPRESSIONS);
    }

    public ImpressionPayload itemCount(String viewName, int numberOfItems) {
        setAction(viewName);
        setLabel("");
        setValue(numberOfItems);
        return this;
    }
}
