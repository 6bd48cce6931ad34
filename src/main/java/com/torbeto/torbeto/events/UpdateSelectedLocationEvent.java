/*
 * Event carrying one DeliveryAddress, set by the constructor with no null check and read through
 * getAddress.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.DeliveryAddress;

public class UpdateSelectedLocationEvent extends BaseEvent {
    private final DeliveryAddress address;

    public UpdateSelectedLocationEvent(DeliveryAddress address) {
        this.address = address;
    }

    public DeliveryAddress getAddress() {
        return address;
    }
}
