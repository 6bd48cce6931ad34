/*
 * Builds Checkout Delivery Timing events: an unavailable slot at pick time, counts of the delivery
 * days and slots shown (label "Sum", value the count), and a go-green selection. Each method sets
 * fields on this instance and returns it.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.models.Slot;

public class DeliverySlotPayload extends TrackPayload {

    /* Category */
    private static final String CATEGORY_DELIVERY_SLOT = "Checkout Delivery Timing";

    private static final String ACTION_PICK = "Pick";
    private static final String ACTION_VIEWED_DAYS = "Viewed Days";
    private static final String ACTION_VIEWED_SLOTS = "Viewed Slots";
    private static final String ACTION_GO_GREEN = "Go Green Selected";

    private static final String LABEL_SLOT_NOT_AVAILABLE = "Slot not available";
    private static final String LABEL_SUM = "Sum";

    public DeliverySlotPayload() {
        super();
        setCategory(CATEGORY_DELIVERY_SLOT);
    }

    public DeliverySlotPayload itemsNotAvail() {
        setAction(ACTION_PICK);
        setLabel(LABEL_SLOT_NOT_AVAILABLE);
        setValue(1L);
        return this;
    }

    /**
     * For example, an argument of 5 gives action "Viewed Days", label "Sum" and value 5.
     */
    public DeliverySlotPayload deliveryDaysSeen(int numberOfAvailableSlots) {
        setAction(ACTION_VIEWED_DAYS)
                .setLabel(LABEL_SUM)
                .setValue(numberOfAvailableSlots);
        return this;
    }

    public DeliverySlotPayload deliverySlotsSeen(int numberOfAvailableSlots) {
        setAction(ACTION_VIEWED_SLOTS)
                .setLabel(LABEL_SUM)
                .setValue(numberOfAvailableSlots);
        return this;
    }

    /**
     * Returns null unless the slot has EDO enabled and its EDO incentive is zero, so callers must
     * check the result. Only in that case is the go-green event filled in, with an empty label and
     * value 1.
     */
    @Nullable
    public DeliverySlotPayload goGreenSelected(Slot slot) {
        if (slot.isEdoEnabled() && slot.getEdoIncentive().isZero()) {
            setAction(ACTION_GO_GREEN)
                    .setLabel("")
                    .setValue(1L);
            return this;
        } else {
            return null;
        }
    }
}
