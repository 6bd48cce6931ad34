/*
 * Collects a chosen delivery slot's dateId, hourId, incentive and duration as string properties,
 * with an optional Edo incentive amount, for the slot-selected and slot-confirmed events.
 */
package com.torbeto.torbeto.analytics.clickstream;

import com.torbeto.torbeto.models.Slot;

class DeliverySlotConfirmedPropertiesBuilder extends ClickstreamPropertiesBuilder {

    DeliverySlotConfirmedPropertiesBuilder addSlot(Slot slot) {
        putProperty("dateId", slot.getDateId());
        putProperty("hourId", String.valueOf(slot.getHourId()));
        putProperty("incentive", String.valueOf(slot.getIncentive()));
        putProperty("duration", String.valueOf(slot.getDuration()));

        return this;
    }

    /**
     * The amount is stored as the text of the double, so 2 becomes 2.0.
     */
    DeliverySlotConfirmedPropertiesBuilder setSelectedEdoAmount(double edoAmount) {
        putProperty("edoIncentive", String.valueOf(edoAmount));

        return this;
    }
}
