/*
 * Carries a Slot that may be null and an edoSelected flag; the Slot is marked @Nullable in both
 * constructor and getter, so receivers must handle its absence.
 */
package com.torbeto.torbeto.events;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Slot;

public class DeliveryIncentiveSelected {
    private final Slot slot;
    private final boolean edoSelected;

    public DeliveryIncentiveSelected(@Nullable Slot slot, boolean edoSelected) {
        this.slot = slot;
        this.edoSelected = edoSelected;
    }

    public @Nullable Slot getSlot() {
        return slot;
    }

    public boolean isEdoSelected() {
        return edoSelected;
    }
}
