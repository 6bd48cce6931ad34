/*
 * Event describing a selected Product together with an optional category title, an optional int
 * array location and an AddToCartAnalyticsEventSender. Two constructors fill the same four final
 * fields; they differ only in whether the caller hands in a sender or just a source string from
 * which a new sender is built.
 */
package com.torbeto.torbeto.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.models.Product;

public class ProductSelectedEvent extends BaseEvent {
    /**
     * May be null; the array is stored and returned as the same reference, so callers share it.
     */
    private final int[] location;
    private final Product product;

    @Nullable
    private final String productCategoryTitle;
    private final AddToCartAnalyticsEventSender mAnalyticsSender;

    public ProductSelectedEvent(@NonNull Product product, @Nullable String productCategoryTitle, @Nullable int[] location, AddToCartAnalyticsEventSender sender){
        this.productCategoryTitle = productCategoryTitle;
        this.location = location;
        this.product = product;
        mAnalyticsSender = sender;
    }

    public ProductSelectedEvent(@NonNull Product product, @Nullable String productCategoryTitle, @Nullable int[] location, String source){
        this.productCategoryTitle = productCategoryTitle;
        this.location = location;
        this.product = product;
        // A fresh sender is built for each event from source, so events made this way never share
        // one.
        mAnalyticsSender = new AddToCartAnalyticsEventSender(source);
    }

    @NonNull
    public Product getProduct() {
        return product;
    }

    @Nullable
    public int[] getLocation() {
        return location;
    }

    public AddToCartAnalyticsEventSender getAnalyticsSender() {
        return mAnalyticsSender;
    }

    @Nullable
    public String getProductCategoryTitle() {
        return productCategoryTitle;
    }
}
