/*
 * Builds one ProductDetail event for a switch between seller options. Instances come only from the
 * static factory alternateLinkClick, because the constructor is private, and that factory puts the
 * SKU in the label.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import android.support.annotation.NonNull;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;

public final class AlternateMultiSellerOptionPayload extends TrackPayload {

    /* Category */
    private static final String CATEGORY = "ProductDetail";

    private AlternateMultiSellerOptionPayload() {
        super();
        setCategory(CATEGORY);
    }

    public static AlternateMultiSellerOptionPayload alternateLinkClick(@NonNull String sku,
                                                                       @NonNull String oldSid,
                                                                       @NonNull String newSid) {
        AlternateMultiSellerOptionPayload payload = new AlternateMultiSellerOptionPayload();
        payload.setLabel(sku);
        // The action is the old id directly followed by the new id; for example, "12" and "34"
        // give "1234".
        payload.setAction(oldSid + newSid);
        return payload;
    }
}
