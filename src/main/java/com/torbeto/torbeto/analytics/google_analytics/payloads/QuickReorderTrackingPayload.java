/*
 * Creates quick reorder tracking events only through the static factory, because the private
 * constructor fixes both category and action. Each call returns a new instance labelled with the
 * order; no value is set here.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import android.support.annotation.NonNull;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;

import java.util.Locale;

public final class QuickReorderTrackingPayload extends TrackPayload {
    private static final String CATEGORY = "Quick Reorder";
    private static final String ACTION = "addAllToCart";
    private static final String LABEL = "Order - <%s>";

    private QuickReorderTrackingPayload() {
        setCategory(CATEGORY);
        setAction(ACTION);
    }

    public static QuickReorderTrackingPayload reorderClicked(@NonNull String orderId) {
        QuickReorderTrackingPayload payload = new QuickReorderTrackingPayload();
        // With orderId "A17" the label becomes "Order - <A17>". Locale.US keeps the formatting the
        // same whatever the device locale is.
        payload.setLabel(String.format(Locale.US, LABEL, orderId));
        return payload;
    }
}
