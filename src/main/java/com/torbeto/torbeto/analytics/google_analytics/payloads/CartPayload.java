/*
 * Builds Cart events for adding or removing a product. The label is the product URI and the value
 * is the quantity.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.models.Product;

public class CartPayload extends TrackPayload {

    /* Category */
    private static final String CATEGORY_CART = "Cart";

    private static final String ACTION_ADD_TO_CART = "addedToCart";
    private static final String ACTION_REMOVE_FROM_CART = "removedFromCart";

    public CartPayload() {
        super();
        setCategory(CATEGORY_CART);
    }

    /**
     * product must be non-null, since getUri is called on it. For example, adding 3 units gives
     * action addedToCart with value 3.
     */
    public CartPayload add(Product product, long productQuantity) {
        setAction(ACTION_ADD_TO_CART)
            .setLabel(product.getUri())
            .setValue(productQuantity);
        return this;
    }

    public CartPayload remove(Product product, int productQuantity) {
        setAction(ACTION_REMOVE_FROM_CART)
            .setLabel(product.getUri())
            .setValue(productQuantity);
        return this;
    }
}
