/*
 * Pairs a shelf name with its product list for a diffed list: identity comes from the name, and
 * equality from the name and products together.
 */
package com.torbeto.torbeto.usecases.landing_page.shelf;

import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.UniqueModel;

import java.util.List;

/**
 * A named shelf of products on the landing page; its id comes from its name.
 */
public class ShelfViewModel implements UniqueModel {

    private final String name;
    private final List<Product> products;

    public ShelfViewModel(String name, List<Product> products) {
        this.name = name;
        this.products = products;
    }

    public String getName() {
        return name;
    }

    public List<Product> getProducts() {
        return products;
    }

    @Override
    public long getId() {
        // Two shelves with the same name share an id, and a null name maps to 0.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShelfViewModel)) {
            return false;
        }
        ShelfViewModel other = (ShelfViewModel) o;
        // List.equals compares products element by element in order, so a reordered list makes a
        // different shelf.
        return (name == null ? other.name == null : name.equals(other.name))
                && (products == null ? other.products == null : products.equals(other.products));
    }

    @Override
    public int hashCode() {
        // Computed from the name alone, so equal shelves always hash the same, as equals requires.
        return (int) getId();
    }
}
