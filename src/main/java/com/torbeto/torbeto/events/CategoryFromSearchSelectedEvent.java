/*
 * Pairs a search query with a new Category built from the chosen Facet; the facet itself is not
 * kept.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.Facet;

public class CategoryFromSearchSelectedEvent {
    private final String searchQuery;
    private final Category item;

    public CategoryFromSearchSelectedEvent(final String searchQuery, final Facet facet, final float touchPositionX, final float touchPositionY) {
        this.searchQuery = searchQuery;
        this.item = new Category(facet);
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public Category getCategory() {
        return this.item;
    }
}
