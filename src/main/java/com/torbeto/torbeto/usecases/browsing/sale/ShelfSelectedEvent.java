/*
 * Carries the ItemSet of a selected shelf, and getUri reads that item set's URI directly.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

public class ShelfSelectedEvent {

    private final ItemSet mItemSet;

    public ShelfSelectedEvent(ItemSet itemSet) {
        mItemSet = itemSet;
    }

    public String getUri() {
        return mItemSet.getUri();
    }

    public ItemSet getItemSet() {
        return mItemSet;
    }
}
