/*
 * Mutable row model of the product detail list. The id and name are fixed at construction and give
 * the UniqueModel identity. The product, cart quantity and price-updating flag are set later as
 * data arrives.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.UniqueModel;

/**
 * Wraps the shown product for one row of the product detail list, with its quantity in the cart
 * and whether its price is being refreshed.
 */
public class ProductFacade implements UniqueModel {

    private final long id;
    private final String name;
    /**
     * This is null until setProduct is called, so readers must allow for a row whose product is
     * not there yet.
     */
    private Product product;
    /**
     * Starts at 0 and stays there until setCartQty is called.
     */
    private int cartQty;
    private boolean priceUpdating;

    public ProductFacade(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public int getCartQty() {
        return cartQty;
    }

    public void setCartQty(int cartQty) {
        this.cartQty = cartQty;
    }

    public boolean isPriceUpdating() {
        return priceUpdating;
    }

    public void setPriceUpdating(boolean priceUpdating) {
        this.priceUpdating = priceUpdating;
    }
}
