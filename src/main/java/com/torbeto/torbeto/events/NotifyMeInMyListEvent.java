/*
 * Event carrying one Product reference, stored by the constructor and returned as the same
 * reference by getProduct.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.Product;

public class NotifyMeInMyListEvent extends BaseEvent {

    private final Product product;

    public NotifyMeInMyListEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
