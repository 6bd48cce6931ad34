/*
 * Builds a FacetViewHolder around a freshly inflated facet grid cell layout, for use by an item
 * adapter.
 */
package com.torbeto.torbeto.usecases.browsing.facet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;

public class GridFacetViewHolderFactory implements AnyItemViewHolderFactory<Facet> {

    @Override
    public AnyItemViewHolder<Facet> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches item views itself. The parent is
        // still passed so the layout params are resolved.
        View view = inflater.inflate(R.layout.item_layout_product_facet_grid, parent, false);
        return new FacetViewHolder(view);
    }
}
