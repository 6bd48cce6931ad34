/*
 * Holds a named shelf of products and a total set apart from the product list, so this class does
 * not keep the total equal to the list size.
 */
package com.torbeto.torbeto.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A named shelf of products (e.g. top picks).
 */
public class Shelf extends BaseModel {
    private String name;
    private int total;
    /**
     * Starts as an empty list; setProducts stores the given list itself.
     */
    private List<Product> products = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
