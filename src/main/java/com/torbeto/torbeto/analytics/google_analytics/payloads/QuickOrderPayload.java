/*
 * Builds quick reorder events on one instance: the constructor sets the category, and each method
 * overwrites action, label and value before returning this.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;

public class QuickOrderPayload extends TrackPayload {
    private static final String CATEGORY_QUICK_REORDER = "Quick Reorder";
    private static final String ACTION_ADD_TO_CART_BUTTON_CLICKED = "Add To Cart Clicked";
    private static final String ACTION_BANNER_CLICKED = "Banner Clicked";

    public QuickOrderPayload() {
        setCategory(CATEGORY_QUICK_REORDER);
    }

    public QuickOrderPayload addToCartButtonClicked(int items) {
        setAction(ACTION_ADD_TO_CART_BUTTON_CLICKED);
        setLabel("");
        // The value carries the number of items added, not a count of 1, and the label is empty.
        setValue(items);
        return this;
    }

    @Deprecated
    public QuickOrderPayload bannerClicked() {
        setAction(ACTION_BANNER_CLICKED);
        setLabel("");
        setValue(1);
        return this;
    }
}
