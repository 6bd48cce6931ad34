/*
 * Builds promo detail events under one category; each method sets action, label and value on this
 * instance and returns it. Group clicks and bundle outcomes differ by action, and the id is
 * written as a decimal label.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.models.Promo;

public class PromoDetailPayload extends TrackPayload {
    private static final String CATEGORY = "Promo Detail";

    private static final String ACTION_CLICK_GROUP = "Click on Group";
    private static final String ACTION_BUNDLE = "Bundle Action";

    public PromoDetailPayload() {
        setCategory(CATEGORY);
    }

    public PromoDetailPayload clickOnGroup(int groupId) {
        setAction(ACTION_CLICK_GROUP).setLabel(groupId + "").setValue(1);
        return this;
    }

    public PromoDetailPayload bundleCompleted(Promo bundle) {
        setAction(ACTION_BUNDLE).setLabel(bundle.getId() + "").setValue(1);
        return this;
    }

    public TrackPayload bundleNotCompleted(Promo bundle) {
        // Uses the same action and label as bundleCompleted, so only the value 0 instead of 1
        // marks the bundle as not completed.
        setAction(ACTION_BUNDLE).setLabel(bundle.getId() + "").setValue(0);
        return this;
    }
}
