/*
 * Carries a Slot marked @Nullable in constructor and getter, plus an isEdoSelected flag, both set
 * once at construction.
 */
package com.torbeto.torbeto.events;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Slot;

public class DeliverySlotSelected {
    private final Slot slot;
    private final boolean isEdoSelected;

    public DeliverySlotSelected(@Nullable Slot slot, boolean isEdoSelected) {
        this.slot = slot;
        this.isEdoSelected = isEdoSelected;
    }

    @Nullable
    public Slot getSlot() {
        return slot;
    }

    public boolean isEdoSelected() {
        return isEdoSelected;
    }
}
