/*
 * Defines the shared base for browse screens that fetch items over the network and push results to
 * one listener. The constructor injects the API client and event bus, so an instance can only be
 * built once the app component exists. A screen calls onCreate, then onViewCreated, then
 * fetchItems (possibly many times), and finally onDestroyView, which cancels pending requests
 * under the tag returned by name(). Subclasses report everything through mListener. Facet clicks
 * go out as events on the bus, not through the listener.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.FacetSelectedEvent;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Filter;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.squareup.otto.Bus;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * A data source provider with it's own refresh behaviour.
 */
public abstract class BrowseDataSource implements Parcelable {
  @Inject protected TorbetoApi mTorbetoApi;
  /**
   * Used by onFacetClicked to post FacetSelectedEvent; no method shown here reads events from it.
   */
  @Inject protected Bus mEventBus;

  /**
   * Null until setOnFetchItemListener is called, and the subclasses' response callbacks call it
   * without a null check, so a listener must be set before fetchItems.
   */
  OnFetchItemListener mListener;

  /**
   * Injection runs here, so building an instance needs TorbetoApp to be initialised.
   */
  BrowseDataSource() {
    // Both constructors reach this line, and a superclass constructor runs before any subclass
    // field is assigned, so every subclass has mTorbetoApi and mEventBus set by the time its own
    // constructor body runs.
    TorbetoApp.get().getTorbetoComponent().inject(this);
  }

  /**
   * Reads nothing from the parcel; each subclass reads its own fields after this, in the order its
   * writeToParcel wrote them.
   */
  BrowseDataSource(Parcel parcel) {
    this();
  }

  /**
   * No-op hook; ProductsDataSource overrides it to finish its injection and start indexing.
   */
  public void onCreate(Context context) { }

  /**
   * Called once the view is created and ready to display the content.
   * Callbacks or other behaviour to be invoked/initialized here.
   */
  public void onViewCreated() { }

  /**
   * Results are not returned but delivered asynchronously through mListener.
   */
  public abstract void fetchItems(BrowseItemWithFacetAndFiltersComponent browseItemWithNavAndFilter,
                                  AddToCartAnalyticsEventSender adapter);

  /**
   * Used as the request tag for every API call a subclass makes, and as the tag onDestroyView
   * cancels, so two sources returning the same name share one cancel group.
   */
  protected abstract String name();

  /**
   * Turns the tapped facet into a Category, takes the current search text from the "q" filter
   * parameter, and posts both with the tap position; e.g. params {q=shoes} give query "shoes",
   * while a null map or a map without "q" gives null.
   */
  public void onFacetClicked(FilterSelection filterSelection, AddToCartAnalyticsEventSender callback,
                             final Facet facet, float facetViewX, float facetViewY) {
    Category category = new Category(facet);
    Map<String, String> params = filterSelection.getAsParams();
    String query = null;
    if (params != null) {
      query = params.get("q");
    }
    mEventBus.post(new FacetSelectedEvent(category, query, callback, facetViewX, facetViewY));
  }

  /**
   * Set a listener to be notified of the various data fetch operation.
   */
  public void setOnFetchItemListener(OnFetchItemListener listener) {
    // Only one listener is kept; a second call replaces the first.
    mListener = listener;
  }

  public void onDestroyView() {
    // Cancels every request still tagged with name(), including ones started by fetchItems and by
    // nested per-item fetches.
    mTorbetoApi.cancelAll(name());
  }

  /**
   * Listener to be notified of the various data fetch operation.
   */
  public interface OnFetchItemListener {
    <T extends UniqueModel> void addItems(List<T> items,
                                          AnyItemViewHolderFactory<T> viewHolderFactory,
                                          int totalCount);

    /**
     * Used by MultiBuyDataSource to drop a placeholder whose follow-up fetch failed.
     */
    void removeItem(UniqueModel item);

    <T extends UniqueModel> void addItemAtNextRow(UniqueModel previousItem, T item,
                                                  AnyItemViewHolderFactory<T> viewHolderFactory);

    /**
     * NewProductsDataSource swallows this overload instead of forwarding it.
     */
    void removeItem(UniqueModel item, int nextRowPosition);

    void onError(VolleyError error);

    void setTitle(String title);

    void showFilter(Filter filter);

    void showFacets(List<Facet> categories);

    void showBanner(CollectionItems collectionItems);
  }

  /**
   * Gives every callback an empty body, so a caller can subclass it and override only the
   * callbacks it cares about.
   */
  public static abstract class OnFetchItemListenerAdapter
    implements OnFetchItemListener {

    @Override
    public <T extends UniqueModel> void addItems(List<T> items,
                                                 AnyItemViewHolderFactory<T> viewHolderFactory,
                                                 int totalCount) { }

    @Override
    public void removeItem(UniqueModel item) { }

    @Override
    public <T extends UniqueModel> void addItemAtNextRow(UniqueModel previousItem, T item,
                                                         AnyItemViewHolderFactory<T> viewHolderFactory) { }

    @Override
    public void removeItem(UniqueModel item, int nextRowPosition) { }

    @Override
    public void onError(VolleyError error) { }

    @Override
    public void setTitle(String title) { }

    @Override
    public void showFilter(Filter filterEntity) { }

    @Override
    public void showFacets(List<Facet> categories) { }

    @Override
    public void showBanner(CollectionItems collectionItems) { }
  }
}
