/*
 * Pairs an off flag with a Product, both final and set in the constructor; unlike most classes
 * here it does not extend BaseEvent.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.Product;

public class OnSalesNotificationToggled {

    private final boolean mOff;
    private final Product mProduct;

    public OnSalesNotificationToggled(boolean off, Product product) {
        this.mOff = off;
        this.mProduct = product;
    }

    public boolean isOff() {
        return mOff;
    }

    public Product getProduct() {
        return mProduct;
    }
}
