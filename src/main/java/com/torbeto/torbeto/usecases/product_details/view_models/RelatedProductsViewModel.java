/*
 * Holds a related-product set together with an id that the UniqueModel interface exposes through
 * getId; both are set once in the constructor, and neither has a setter.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import com.torbeto.torbeto.models.RelatedProductSet;
import com.torbeto.torbeto.models.UniqueModel;

public class RelatedProductsViewModel implements UniqueModel {

    /**
     * Id supplied by whoever builds the model; it is returned unchanged by getId.
     */
    private long mId;
    private RelatedProductSet mProductSet;

    @Override
    public long getId() {
        return mId;
    }

    public RelatedProductsViewModel(long id, RelatedProductSet productSet) {
        mId = id;
        mProductSet = productSet;
    }

    public RelatedProductSet getProductSet() {
        return mProductSet;
    }
}
