/*
 * Carries a single Product, set once in the constructor and read through getProduct.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.Product;

public class DeleteMyListItemEvent extends BaseEvent {
    private final Product product;

    public DeleteMyListItemEvent(final Product product) {
        this.product = product;
    }

    public Product getProduct() {
        return this.product;
    }
}
