/*
 * Event pairing a Store with an int array position; both are stored and returned as the same
 * references, so the array is shared.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.Store;

public class StoreSelectedEvent extends BaseEvent {
    private final Store store;
    private final int[] position;

    public StoreSelectedEvent(Store store, int[] position) {
        this.store = store;
        this.position = position;
    }

    public Store getStore() {
        return store;
    }

    public int[] getPosition() {
        return position;
    }
}
