/*
 * CheckoutAddress pairs the shipping address chosen at checkout with the list of addresses on
 * offer. The list starts empty and the shipping address starts null; setAddresses replaces the
 * list reference rather than copying its contents.
 */
package com.torbeto.torbeto.models;

import java.util.ArrayList;

public class CheckoutAddress extends BaseModel {

    private DeliveryAddress shippingAddress;
    private ArrayList<DeliveryAddress> addresses = new ArrayList<>();


    public DeliveryAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(DeliveryAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public ArrayList<DeliveryAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<DeliveryAddress> addresses) {
        this.addresses = addresses;
    }
}
