/*
 * Mutable holder for the four fields of a GA event. Each setter returns this so calls can be
 * chained, and GATracker reads the fields back through the getters when it builds a hit.
 */
package com.torbeto.torbeto.analytics.google_analytics;

public class TrackPayload {
    private String mCategory;
    private String mAction;
    private String mLabel;
    /**
     * Defaults to 0 when setValue is never called.
     */
    private long mValue;

    public TrackPayload setCategory(String category) {
        mCategory = category;
        return this;
    }

    public TrackPayload setAction(String action) {
        mAction = action;
        return this;
    }

    public TrackPayload setLabel(String label) {
        mLabel = label;
        return this;
    }

    public TrackPayload setValue(long value) {
        mValue = value;
        return this;
    }

    public long getValue() {
        return mValue;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getAction() {
        return mAction;
    }

    public String getCategory() {
        return mCategory;
    }
}
