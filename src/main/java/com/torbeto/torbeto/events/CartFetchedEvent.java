/*
 * Carries fetched cart items together with a flag, both fixed at construction.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.CartCollectionItems;

public class CartFetchedEvent extends BaseEvent {

    private final CartCollectionItems cartResponse;
    /**
     * Only read back through isUpdateMultiBuyBar; this class does not act on it.
     */
    private final boolean updateMultiBuyBar;

    public CartFetchedEvent(final CartCollectionItems cartResponse, final boolean updateMultiBuyBar) {
        this.cartResponse = cartResponse;
        this.updateMultiBuyBar = updateMultiBuyBar;
    }

    public CartCollectionItems getCartResponse() {
        return cartResponse;
    }

    public boolean isUpdateMultiBuyBar() {
        return updateMultiBuyBar;
    }
}
