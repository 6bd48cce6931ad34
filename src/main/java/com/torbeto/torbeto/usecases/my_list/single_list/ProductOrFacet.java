/*
 * Wraps either a Product or a Facet with a long id so both can sit in one list; each constructor
 * sets just one of the two fields. getItemViewType reports FACET when the facet is set and PRODUCT
 * otherwise, and each has method matches only against its own field, returning false when that
 * field is null.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Product;

class ProductOrFacet {

    static final int PRODUCT = 0;
    static final int FACET = 1;
    @Nullable
    Product mProduct;
    @Nullable
    Facet mFacet;
    private final long id;

    public ProductOrFacet(long id, @NonNull Product product) {
        this.id = id;
        mProduct = product;
    }

    public ProductOrFacet(long id, @NonNull Facet facet) {
        this.id = id;
        mFacet = facet;
    }

    public long getId() {
        return id;
    }

    public int getItemViewType() {
        return mFacet == null ? PRODUCT : FACET;
    }

    public boolean has(Product product) {
        return mProduct != null && mProduct.equals(product);
    }

    public boolean has(Facet facet) {
        return mFacet != null && mFacet.equals(facet);
    }
}
