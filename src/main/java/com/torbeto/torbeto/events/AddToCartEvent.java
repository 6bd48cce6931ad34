/*
 * Holds an immutable event whose product and quantity are set once in the constructor and only
 * read afterwards.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.Product;

/**
 * Carries a product and the quantity the user picked for it in the cart.
 */
public class AddToCartEvent extends BaseEvent {
    private final Product product;
    /**
     * Stored as given. Nothing here checks it for zero or negative values.
     */
    private final int qty;

    public AddToCartEvent(Product product, int qty) {
        this.product = product;
        this.qty = qty;
    }

    public Product getProduct() {
        return product;
    }

    public int getQty() {
        return qty;
    }
}
