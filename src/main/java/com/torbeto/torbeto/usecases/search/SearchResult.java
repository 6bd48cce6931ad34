/*
 * Holds one search's response, query text and optional category as immutable fields. Facets are
 * read from the response's categories on each call, and getId returns the constant 1 for every
 * instance.
 */
package com.torbeto.torbeto.usecases.search;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.UniqueModel;

import java.util.ArrayList;

public class SearchResult implements UniqueModel {

    private final CollectionItems response;
    private final String searchQuery;
    @Nullable
    private final Category category;

    public SearchResult(CollectionItems response, String searchQuery, @Nullable Category category) {
        this.response = response;
        this.searchQuery = searchQuery;
        this.category = category;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public ArrayList<Facet> getFacets() {
        // response must be non-null here, since the facets are taken from its categories.
        return response.getCategories();
    }

    @Nullable
    public Category getCategory() {
        return category;
    }

    @Override
    public long getId() {
        // Every instance reports id 1, so any code that compares by getId cannot tell two search
        // results apart.
        return 1L;
    }
}
