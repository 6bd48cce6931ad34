/*
 * Carries a single Slot, stored in item and read back through getSlot.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.Slot;

public class DeliverySlotSelectedByUserTap {
    private final Slot item;

    public DeliverySlotSelectedByUserTap(Slot slot) {
        this.item = slot;
    }

    public Slot getSlot() {
        return item;
    }
}
