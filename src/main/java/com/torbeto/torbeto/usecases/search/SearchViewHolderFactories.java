/*
 * Holds the factories that inflate each row type of the search lists and wrap it in its view
 * holder. Each factory inflates its layout against the parent without attaching it, then hands the
 * view to a holder constructor. Three factories share item_layout_autosuggest and differ only in
 * holder class, so one layout serves plain suggestions, the see-all row and recent searches.
 */
package com.torbeto.torbeto.usecases.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.RecentSearch;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;

final class SearchViewHolderFactories {

    /**
     * The private constructor keeps the class from being instantiated, since all its members are
     * static.
     */
    private SearchViewHolderFactories() {
        // Hide default constructor
    }

    public static final AnyItemViewHolderFactory AUTO_SUGGEST_VIEW_HOLDER_FACTORY = new AnyItemViewHolderFactory() {
        @Override
        public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches rows itself. Passing the
            // parent still applies its layout parameters to the inflated root.
            final View view = inflater.inflate(R.layout.item_layout_autosuggest, parent, false);
            return new TextAutoSuggestViewHolder(view);
        }
    };

    public static final AnyItemViewHolderFactory AUTO_SUGGEST_SEARCH_ALL_VIEW_HOLDER_FACTORY = new AnyItemViewHolderFactory() {
        @Override
        public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            final View view = inflater.inflate(R.layout.item_layout_autosuggest, parent, false);
            return new SearchAllAutoSuggestViewHolder(view);
        }
    };

    /**
     * Product suggestions are the only auto-suggest rows with their own layout,
     * item_layout_autosuggest_product.
     */
    public static final AnyItemViewHolderFactory AUTO_SUGGEST_PRODUCT_VIEW_HOLDER_FACTORY = new AnyItemViewHolderFactory() {
        @Override
        public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            final View view = inflater.inflate(R.layout.item_layout_autosuggest_product, parent, false);
            return new ProductAutoSuggestViewHolder(view);
        }
    };

    /**
     * This is the only factory typed to its item class, so its holders accept RecentSearch items.
     */
    public static final AnyItemViewHolderFactory<RecentSearch> RECENT_SEARCH_VIEW_HOLDER_FACTORY = new AnyItemViewHolderFactory<RecentSearch>() {
        @Override
        public AnyItemViewHolder<RecentSearch> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            final View view = inflater.inflate(R.layout.item_layout_autosuggest, parent, false);
            return new RecentSearchViewHolder(view);
        }
    };

    /**
     * The clear-all row uses its own layout, item_recent_search_clear_all, and its own holder.
     */
    public static final AnyItemViewHolderFactory RECENT_SEARCH_CLEAR_ALL_VIEW_HOLDER_FACTORY = new AnyItemViewHolderFactory() {
        @Override
        public AnyItemViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            final View view = inflater.inflate(R.layout.item_recent_search_clear_all, parent, false);
            return new RecentSearchClearAllViewHolder(view);
        }
    };
}
