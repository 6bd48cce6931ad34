/*
 * Builds analytics track payloads for the delivery fee picker. Each factory fixes one action, and
 * all of them share the same category constant. The constructor is private, so payloads can only
 * be made through these static factories.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;

/**
 * Events of the cart's delivery fee picker.
 */
public final class DeliveryFeePickerPayload extends TrackPayload {
    private static final String CATEGORY = "Delivery Fee Picker";

    private DeliveryFeePickerPayload(String action) {
        setCategory(CATEGORY);
        setAction(action);
    }

    public static DeliveryFeePickerPayload newPickerShownInstance() {
        return new DeliveryFeePickerPayload("picker_shown");
    }

    /**
     * The label tells which fee was picked when checking out.
     */
    public static DeliveryFeePickerPayload newOnCheckoutClickInstance(boolean gogreenSelected) {
        DeliveryFeePickerPayload payload = new DeliveryFeePickerPayload("checkout_click");
        // true gives the label live_up and false gives normal. The shown and find-out-more events
        // set no label.
        payload.setLabel(gogreenSelected ? "live_up" : "normal");
        return payload;
    }

    public static DeliveryFeePickerPayload newOnFindOutMoreClickInstance() {
        return new DeliveryFeePickerPayload("find_out_more_click");
    }
}
