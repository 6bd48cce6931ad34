/*
 * Event carrying one Product reference in a final field, set by the constructor and returned by
 * getProduct.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.Product;

public class NotifyMeInOOSEvent extends BaseEvent {

    private final Product product;

    public NotifyMeInOOSEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
