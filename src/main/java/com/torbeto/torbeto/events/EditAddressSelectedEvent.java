/*
 * Carries an AddressInfo from the network model package, fixed at construction.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.network.model.AddressInfo;

public class EditAddressSelectedEvent extends BaseEvent {
    private final AddressInfo address;

    public EditAddressSelectedEvent(final AddressInfo address) {
        this.address = address;
    }

    public AddressInfo getAddress() {
        return address;
    }
}
