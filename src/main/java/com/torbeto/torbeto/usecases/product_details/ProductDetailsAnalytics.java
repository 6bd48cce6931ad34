/*
 * Sends a product view analytics event for a product, and ignores a null product.
 */
package com.torbeto.torbeto.usecases.product_details;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.models.Product;

public class ProductDetailsAnalytics {

    private final AnalyticsUtils mAnalytics;

    public ProductDetailsAnalytics(AnalyticsUtils analytics) {
        mAnalytics = analytics;
    }

    public void sendEvent(Product product) {
        // A null product sends no event at all.
        if (product == null) {
            return;
        }

        mAnalytics.sendProductViewEvent(product);
    }
}
