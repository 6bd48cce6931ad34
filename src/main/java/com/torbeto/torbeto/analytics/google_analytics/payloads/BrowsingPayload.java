/*
 * Builds events in the Browsing category. The constructor fixes the category, and each method then
 * sets action, label and value on the same instance and returns it for chaining. Four methods
 * record a subcategory view from different entry points with value 1. productShared records a
 * share with value 0.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Product;

public class BrowsingPayload extends TrackPayload {

    /* Category */
    private static final String CATEGORY_BROWSING = "Browsing";

    private static final String ACTION_VIEW_SUBCATEGORY = "View Subcategory";
    private static final String ACTION_VIEW_SUBCATEGORY_FROM_SEARCH = "View Subcategory from Nav Search";
    private static final String ACTION_VIEW_SUBCATEGORY_FROM_LANDING_PAGE = "View Subcategory from Landing Page";
    private static final String ACTION_VIEW_SUBCATEGORY_FROM_NAV_BAR = "View Subcategory from Nav Bar";
    private static final String ACTION_SHARE_PRODUCT = "Share Product";

    public BrowsingPayload() {
        super();
        setCategory(CATEGORY_BROWSING);
    }

    @SuppressWarnings("unused")
    public BrowsingPayload browseSubcategory(Category category) {
        // The label is the category URI, and the value 1 counts one view.
        setAction(ACTION_VIEW_SUBCATEGORY)
            .setLabel(category.getUri())
            .setValue(1L);
        return this;
    }

    @SuppressWarnings("unused")
    public BrowsingPayload fromSearch(Facet facet) {
        // Unlike the other view methods, this one takes its label from a Facet, not from a
        // Category.
        setAction(ACTION_VIEW_SUBCATEGORY_FROM_SEARCH)
            .setLabel(facet.getUri())
            .setValue(1L);
        return this;
    }

    @SuppressWarnings("unused")
    public BrowsingPayload fromLanding(Category category) {
        setAction(ACTION_VIEW_SUBCATEGORY_FROM_LANDING_PAGE)
                .setLabel(category.getUri())
                .setValue(1L);
        return this;
    }

    @SuppressWarnings("unused")
    public BrowsingPayload fromNavBar(Category category) {
        setAction(ACTION_VIEW_SUBCATEGORY_FROM_NAV_BAR)
                .setLabel(category.getUri())
                .setValue(1L);
        return this;
    }

    /**
     * The value is 0 here rather than the 1 used by the view events. The label is the product URI.
     */
    public BrowsingPayload productShared(Product product) {
        setAction(ACTION_SHARE_PRODUCT);
        setLabel(product.getUri());
        setValue(0L);
        return this;
    }
}
