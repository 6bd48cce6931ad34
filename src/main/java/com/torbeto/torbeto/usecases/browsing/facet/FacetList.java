/*
 * Wraps a list of facets as one model item whose id is a fixed constant, so every FacetList
 * reports the same id.
 */
package com.torbeto.torbeto.usecases.browsing.facet;

import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.UniqueModel;

import java.util.ArrayList;
import java.util.List;

public class FacetList implements UniqueModel {

    private static final int FACET_LIST_ID = -999;

    private final List<Facet> mFacets = new ArrayList<>();

    public FacetList(List<Facet> facets) {
        // Copies the given elements into its own list, but getFacets hands out that internal list
        // itself.
        mFacets.addAll(facets);
    }

    @Override
    public long getId() {
        return FACET_LIST_ID;
    }

    public List<Facet> getFacets() {
        return mFacets;
    }
}
