/*
 * Builds search events under one category: each method sets action, label and value on this
 * instance and returns it. Most actions are fixed constants, with value 1 marking one occurrence.
 * searchSource instead takes its action from the caller, and searchSuccess carries the result
 * count as its value.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.models.Product;

public class SearchPayload extends TrackPayload {

    private static final String CATEGORY_SEARCH = "Search";

    private static final String ACTION_SEARCH_SUCCESS = "Search Success";
    private static final String ACTION_SEARCH_ERROR = "Search Error";
    private static final String ACTION_SEARCH_MISS = "Search Miss";
    private static final String ACTION_SEARCH_ERROR_DETAIL = "Search Error Detail";
    private static final String ACTION_VIEW_PRODUCT = "View Product";

    private static final String ACTION_AUTO_CORRECT_VIEW = "View Auto Correct";

    public SearchPayload() {
        setCategory(CATEGORY_SEARCH);
    }

    /**
     * The action comes from the caller, so these events are grouped by the source string passed
     * in, with the keyword as label and the caller's own value.
     */
    public SearchPayload searchSource(String source, String keyword, int value) {
        setAction(source);
        setLabel(keyword);
        setValue(value);
        return this;
    }

    public SearchPayload searchSuccess(String keyword, int resultCount) {
        setAction(ACTION_SEARCH_SUCCESS);
        setLabel(keyword);
        // The value is the number of results, so 24 hits for "milk" give the label "milk" and the
        // value 24.
        setValue(resultCount);
        return this;
    }

    public SearchPayload searchError(String statusCode) {
        setAction(ACTION_SEARCH_ERROR);
        setLabel(statusCode);
        setValue(1);
        return this;
    }

    public SearchPayload searchResultSelected(Product product) {
        setAction(ACTION_VIEW_PRODUCT);
        // The label is the product's uri, so selections are grouped per product.
        setLabel(product.getUri());
        setValue(1);
        return this;
    }

    public SearchPayload searchNotFound(String keyword) {
        setAction(ACTION_SEARCH_MISS);
        setLabel(keyword);
        setValue(1);
        return this;
    }

    public SearchPayload searchErrorDetail(String statusCode) {
        setAction(ACTION_SEARCH_ERROR_DETAIL);
        setLabel(statusCode);
        setValue(1);
        return this;
    }

    public SearchPayload autoCorrectSeen(String word) {
        setAction(ACTION_AUTO_CORRECT_VIEW);
        setLabel(word);
        setValue(1);
        return this;
    }
}
