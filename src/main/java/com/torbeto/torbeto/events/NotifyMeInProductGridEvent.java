package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.Product;

/**
 * Event used to notify products grid fragment to show notify me on the product line item.
 */
public class NotifyMeInProductGridEvent extends BaseEvent {

    /**
     * The product whose line item in the grid should show notify me.
     */
    private final Product product;

    public NotifyMeInProductGridEvent(Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }
}
