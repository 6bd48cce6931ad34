/*
 * Immutable carrier of a product, a quantity and an adapter position, set once in the constructor
 * and read only through getters; nothing checks the values.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import com.torbeto.torbeto.models.Product;

class AddToCartFromCartEvent {
    private final Product product;
    private final int qty;
    private final int adapterPosition;

    public AddToCartFromCartEvent(Product product, int qty, int position) {
        this.product = product;
        this.qty = qty;
        this.adapterPosition = position;
    }

    public Product getProduct() {
        return product;
    }

    public int getQty() {
        return qty;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
