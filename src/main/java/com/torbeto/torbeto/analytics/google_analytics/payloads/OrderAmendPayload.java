/*
 * Builds analytics track payloads for the order amendment flow, with one factory for each step
 * from viewing the update button to confirming or cancelling. Every payload shares one category
 * and passes the origin through the private constructor, which turns it into the label.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendTracker;

/**
 * Order amendment events; the screen the amendment started from goes out as the label.
 */
public final class OrderAmendPayload extends TrackPayload {
    private static final String CATEGORY = "Order Amend";

    private OrderAmendPayload(String action, OrderAmendTracker.Origin origin) {
        setCategory(CATEGORY);
        setAction(action);
        // A null origin sets a null label instead of throwing. Otherwise the label is the exact
        // enum constant name, so renaming an Origin constant changes the tracked value.
        setLabel(origin == null ? null : origin.name());
    }

    public static OrderAmendPayload onUpdateButtonViewed(OrderAmendTracker.Origin origin) {
        return new OrderAmendPayload("update_button_viewed", origin);
    }

    public static OrderAmendPayload onUpdateButtonClicked(OrderAmendTracker.Origin origin) {
        return new OrderAmendPayload("update_button_clicked", origin);
    }

    public static OrderAmendPayload onOrderAmendConfirmed(OrderAmendTracker.Origin origin) {
        return new OrderAmendPayload("confirm_clicked", origin);
    }

    public static OrderAmendPayload onOrderAmendCancelled(OrderAmendTracker.Origin origin) {
        return new OrderAmendPayload("cancel_clicked", origin);
    }
}
