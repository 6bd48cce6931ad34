/*
 * Builds MyList events for creating, renaming and deleting lists, adding and deleting products,
 * and toggling on-sale notifications. Product events use the product URI as the label. List events
 * use an empty label, and the create and delete events put the count in the value.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.models.Product;

public class MyListPayload extends TrackPayload {

    /* Category */
    private static final String MY_LIST_CATEGORY = "MyList";

    private static final String ACTION_CREATE_LIST = "Create List";
    private static final String ADD_ACTION = "Add Product";
    private static final String DELETE_ACTION = "Delete Product";
    private static final String ACTION_DELETE_LIST = "Delete List";
    private static final String ACTION_EDIT_LIST = "Edit List";
    private static final String ACTION_ON_SALE_NOTIFICATION = "onSaleNotification";

    public MyListPayload() {
        super();
        setCategory(MY_LIST_CATEGORY);
    }

    /**
     * Returns null without setting anything when product or its title is null. The title is only
     * checked; the label comes from the URI.
     */
    @Nullable
    public MyListPayload deleteFromMyList(Product product) {
        if (null != product && null != product.getTitle()) {
            setAction(DELETE_ACTION);
            setLabel(product.getUri());
            setValue(0L);
            return this;
        }
        return null;
    }

    /**
     * The value is 1 when isOnSale is true and 0 when it is false.
     */
    public MyListPayload toggleOnSale(Product product, boolean isOnSale) {
        setAction(ACTION_ON_SALE_NOTIFICATION);
        setLabel(product.getUri());
        setValue(isOnSale ? 1L : 0L);
        return this;
    }

    public MyListPayload listRenamed() {
        setAction(ACTION_EDIT_LIST);
        setLabel("");
        setValue(0L);
        return this;
    }

    public MyListPayload listCreated(int count) {
        setAction(ACTION_CREATE_LIST);
        setLabel("");
        setValue(count);
        return this;
    }

    public MyListPayload listDeleted(int count) {
        setAction(ACTION_DELETE_LIST);
        setLabel("");
        setValue(count);
        return this;
    }

    /**
     * product must be non-null here, whereas deleteFromMyList checks for null.
     */
    public MyListPayload addToList(Product product) {
        setAction(ADD_ACTION);
        setLabel(product.getUri());
        setValue(0L);
        return this;
    }
}
