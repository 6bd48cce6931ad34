/*
 * A fixed set of labels naming where a search began. Each label is stored with a "Search Source: "
 * prefix.
 */
package com.torbeto.torbeto.usecases.search;

import android.support.annotation.NonNull;

class SearchSource {
    /**
     * These six constants are the shared instances. The constructor is package-visible, so code in
     * this package can still create others.
     */
    static final SearchSource RECENT_SEARCHES = new SearchSource("Recent Searches");
    static final SearchSource AUTO_SUGGEST = new SearchSource("Auto Suggest");
    static final SearchSource SEARCH_FIELD = new SearchSource("Search Field");
    static final SearchSource RESUME_APP = new SearchSource("Resume App");
    static final SearchSource APPLY_FILTER = new SearchSource("Apply Filter");
    static final SearchSource SUB_CATEGORY = new SearchSource("Sub Category");

    private final String name;

    SearchSource(@NonNull final String name) {
        // Example: "Auto Suggest" is stored as "Search Source: Auto Suggest", and getName returns
        // it unchanged.
        this.name = "Search Source: " + name;
    }

    public String getName() {
        return name;
    }
}
