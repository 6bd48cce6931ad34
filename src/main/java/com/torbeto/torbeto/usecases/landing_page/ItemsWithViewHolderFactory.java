package com.torbeto.torbeto.usecases.landing_page;

import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A wrapper class between a model or a List of models and their
 * {@link com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory}
 *
 * @param <T> The type of the item to show in the recycler view. Must be an {@link UniqueModel}
 */
class ItemsWithViewHolderFactory<T extends UniqueModel> {

    /**
     * Items are copied in, so later changes to a caller's list do not affect this wrapper.
     */
    private final List<T> items = new ArrayList<>();

    private final AnyItemViewHolderFactory<T> factory;

    /**
     * @param model   The single item
     * @param factory The factory to create the item, associated with this item
     */
    public ItemsWithViewHolderFactory(T model, AnyItemViewHolderFactory<T> factory) {
        // A single model becomes a one-item list so both constructors share the same shape.
        this.items.add(model);
        this.factory = factory;
    }

    /**
     * @param items   The list of items
     * @param factory The factory to create the item, associated with these items
     */
    public ItemsWithViewHolderFactory(List<T> items, AnyItemViewHolderFactory<T> factory) {
        this.items.addAll(items);
        this.factory = factory;
    }

    public List<T> getItems() {
        // Read-only view; callers cannot change the items, but it reflects this wrapper's list.
        return Collections.unmodifiableList(items);
    }

    public AnyItemViewHolderFactory<T> getFactory() {
        return factory;
    }
}
