/*
 * Reuses the uncategorised product listing but narrows it to new items. Each fetch switches on the
 * is-new toggle in the filter selection before delegating to ProductsDataSource. The listener set
 * by the caller is wrapped so the filter it receives has the "is_new" toggle removed. Its own tag
 * keeps its requests in a separate cancel group from a plain ProductsDataSource.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Filter;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;

import java.util.List;

class NewProductsDataSource extends ProductsDataSource {
  private static final String TAG = "NewProductsDataSource";
  /**
   * Toggle id stripped from each filter shown, matching the toggle fetchItems switches on.
   */
  private static final String IS_NEW_TOGGLE_URI = "is_new";

  NewProductsDataSource() {
    // A null category means ProductsDataSource adds no category filter, and this constructor
    // leaves the query null.
    super(null);
  }

  @Override
  public void setOnFetchItemListener(final OnFetchItemListener listener) {
    // Forwards every callback to the caller's listener unchanged, except the two noted below.
    OnFetchItemListener newListener = new OnFetchItemListener() {
      @Override
      public <T extends UniqueModel> void addItems(List<T> items,
                                                   AnyItemViewHolderFactory<T> viewHolderFactory,
                                                   int totalCount) {
        listener.addItems(items, viewHolderFactory, totalCount);
      }

      @Override
      public void removeItem(UniqueModel item) {
        listener.removeItem(item);
      }

      @Override
      public void removeItem(UniqueModel item, int nextRowPosition) {
        //do nothing for now
      }

      @Override
      public void onError(VolleyError error) {
        listener.onError(error);
      }

      @Override
      public void showFilter(Filter filterEntity) {
        // Mutates the Filter object it receives before forwarding it, and needs it non-null; the
        // toggle stays set in the filter selection used for requests.
        filterEntity.removeToggle(IS_NEW_TOGGLE_URI);
        listener.showFilter(filterEntity);
      }

      @Override
      public void showFacets(List<Facet> categories) {
        listener.showFacets(categories);
      }

      @Override
      public void showBanner(CollectionItems collectionItems) {
        listener.showBanner(collectionItems);
      }

      @Override
      public void setTitle(String title) {
        listener.setTitle(title);
      }

      @Override
      public <T extends UniqueModel> void addItemAtNextRow(UniqueModel previousItem, T item,
                                                           AnyItemViewHolderFactory<T> viewHolderFactory) {
        listener.addItemAtNextRow(previousItem, item, viewHolderFactory);
      }
    };
    // The wrapper, not the caller's listener, becomes mListener, so responses from
    // ProductsDataSource pass through it.
    super.setOnFetchItemListener(newListener);
  }

  @Override
  public void fetchItems(BrowseItemWithFacetAndFiltersComponent browseItem, AddToCartAnalyticsEventSender addToCartAnalyticsEventSender) {
    // Set before super.fetchItems builds the request, so every page and refetch includes the
    // toggle.
    browseItem.getFilterSelection().setIsNewToggle();
    super.fetchItems(browseItem, addToCartAnalyticsEventSender);
  }

  @Override
  public String name() {
    return TAG;
  }
}
