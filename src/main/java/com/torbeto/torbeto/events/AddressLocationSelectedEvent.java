/*
 * Event carrying one DeliveryAddress, set once in the constructor and returned by its getter.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.DeliveryAddress;

public class AddressLocationSelectedEvent extends BaseEvent {
    private final DeliveryAddress address;

    public AddressLocationSelectedEvent(final DeliveryAddress address) {
        this.address = address;
    }

    public DeliveryAddress getAddress() {
        return address;
    }
}
