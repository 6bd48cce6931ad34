/*
 * Reports search activity through AnalyticsUtils. sendEvent first logs a Facebook search event
 * with the query. It then logs a search-success event carrying the query, the source's name, the
 * category URI, the result count and the product impressions. sendScreenEvent logs a screen view
 * under a "search/" prefix.
 */
package com.torbeto.torbeto.usecases.search;

import android.view.View;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.Product;

import java.util.List;

public class SearchAnalytics {
    private final AnalyticsUtils mAnalytics;

    SearchAnalytics(AnalyticsUtils analytics) {
        mAnalytics = analytics;
    }

    void sendEvent(String searchQuery, Category category, SearchSource source,
                   int totalResults, List<Product> searchProductImpression) {
        sendFacebookSearchEvent(searchQuery);
        // A null category is reported as an empty URI rather than null, so the success event
        // always receives a string.
        String categoryUri = "";
        if (category != null) {
            categoryUri = category.getUri();
        }
        sendSearchSuccessEvent(searchQuery, categoryUri, source, totalResults, searchProductImpression);
    }

    void sendScreenEvent(String screenName, View contextView) {
        // Example: screenName "results" is logged as "search/results".
        String prefixedScreenName = "search/" + screenName;
        mAnalytics.sendScreenView(prefixedScreenName, contextView);
    }

    private void sendSearchSuccessEvent(String searchQuery, String categoryUri, SearchSource source,
                                        int totalResults, List<Product> searchProductImpression) {
        // source must not be null. Its name already carries the "Search Source: " prefix, so
        // AUTO_SUGGEST is reported as "Search Source: Auto Suggest".
        mAnalytics.sendSearchSuccessEvent(searchQuery, source.getName(), categoryUri, totalResults, searchProductImpression);
    }

    private void sendFacebookSearchEvent(String searchQuery) {
        mAnalytics.sendFbEvent("fb_mobile_search", searchQuery);
    }
}
