/*
 * Event bundling a Slot, a list of UnavailableProduct entries and the edoSelected flag, all set
 * once in the constructor; it does not extend BaseEvent.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.models.UnavailableProduct;

import java.util.List;

public class UnavailableItemsRemovedEvent {
    private final Slot slot;
    /**
     * The list reference is kept as passed, so later changes by the caller show through
     * getProducts.
     */
    private final List<UnavailableProduct> products;
    private final boolean edoSelected;

    public UnavailableItemsRemovedEvent(Slot slot, List<UnavailableProduct> products, boolean edoSelected) {
        this.slot = slot;
        this.products = products;
        this.edoSelected = edoSelected;
    }

    public List<UnavailableProduct> getProducts() {
        return products;
    }

    public Slot getSlot() {
        return slot;
    }

    public boolean isEdoSelected() {
        return edoSelected;
    }
}
