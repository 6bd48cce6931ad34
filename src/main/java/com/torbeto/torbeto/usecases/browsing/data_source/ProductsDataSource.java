/*
 * Loads a page of products for an optional category and search query and pushes filter, facets,
 * items and title to the listener. Before each request it cancels any request still pending under
 * its tag, then writes the category and query into the shared filter selection. Analytics and
 * app-indexing helpers are injected in onCreate, so onCreate has to run before fetchItems or
 * onDestroyView. Category and query survive parceling.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app_indexing.GoogleAppIndexing;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolderFactory;
import com.torbeto.torbeto.utils.StringUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class ProductsDataSource extends BrowseDataSource implements Parcelable {
  private static final String TAG = "ProductsDataSource";
  /**
   * Null for uncategorised listings such as new products; then no category filter is set and the
   * product link URL is empty.
   */
  @Nullable private final Category mCategory;
  private final String mQuery;

  /**
   * Left unset by the base constructor; onCreate injects with this class's type, which is what
   * sets this field and mGoogleIndexing.
   */
  @Inject protected AnalyticsUtils mAnalytics;
  @Inject protected GoogleAppIndexing<Category> mGoogleIndexing;

  ProductsDataSource(@Nullable Category category, String query) {
    this.mCategory = category;
    this.mQuery = query;
  }

  ProductsDataSource(@Nullable Category category) {
    this.mCategory = category;
    mQuery = null;
  }

  /**
   * Reads category then query in the order writeToParcel wrote them; super(parcel) performs the
   * base injection.
   */
  private ProductsDataSource(Parcel parcel) {
    super(parcel);
    mCategory = (Category) parcel.readValue(Category.class.getClassLoader());
    mQuery = parcel.readString();
  }

  @Override
  public void fetchItems(final BrowseItemWithFacetAndFiltersComponent browseItem,
                         final AddToCartAnalyticsEventSender callback) {
    // Drops any earlier request still pending under this tag before issuing the new one.
    mTorbetoApi.cancelAll(name());
    if (mCategory != null) {
      // Written into the shared filter selection on every fetch, so a changed selection regains
      // this category.
      browseItem.getFilterSelection().setCategoryFilter(mCategory.getUri());
    }
    if (mQuery != null) {
      // Stored under "q", the same key onFacetClicked reads back as the search text.
      browseItem.getFilterSelection().setFilter("q", mQuery);
    }
    mTorbetoApi.getProducts(browseItem.getFilterSelection(), browseItem.getCurrentPage(),
      name(), new Response.Listener<CollectionItems>() {
        @Override
        public void onResponse(CollectionItems collectionItems) {
          mGoogleIndexing.onItemShown(mCategory);
          ArrayList<Product> products = collectionItems.getTotalItems();
          // Filter and facets go out before the items, and the title goes out after them.
          mListener.showFilter(collectionItems.getFilter());
          mListener.showFacets(collectionItems.getCategories());
          mListener.addItems(products, createProductViewHolderFactory(callback), collectionItems.getTotalItemCount());
          mListener.setTitle(collectionItems.getTitle());
          // Read back from the filter selection after the response, so it reflects the category
          // actually requested.
          String categoryName = browseItem.getFilterSelection().getCategory();
          mAnalytics.sendCategoryViewEvent(categoryName, products);
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          mListener.onError(error);
        }
      });
  }

  private AnyItemViewHolderFactory<Product> createProductViewHolderFactory(
    AddToCartAnalyticsEventSender callback) {

    // Empty when there is no category or its URI is empty; a category URI "shoes" gives "/shoes".
    String linkUrl = "";
    if (mCategory != null && !StringUtils.isEmptyString(mCategory.getUri())) {
      linkUrl = "/" + mCategory.getUri();
    }
    return new ProductViewHolderFactory(false, callback, R.layout.item_layout_product, linkUrl);
  }

  @Override
  public void onCreate(Context context) {
    // Injects again with this subclass's static type, setting the analytics and indexing fields
    // the base constructor did not.
    TorbetoApp.get().getTorbetoComponent().inject(this);
    mGoogleIndexing.onCreateFragment(context);
  }

  @Override
  public void onDestroyView() {
    // Cancels tagged requests before indexing is told the view is gone.
    super.onDestroyView();
    mGoogleIndexing.onDestroyView();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue accepts a null category, matching the nullable field, and readValue restores it
    // as null.
    dest.writeValue(mCategory);
    dest.writeString(mQuery);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String name() {
    return TAG;
  }

  public static final Creator<ProductsDataSource> CREATOR = new Creator<ProductsDataSource>() {
    @Override
    public ProductsDataSource createFromParcel(Parcel parcel) {
      return new ProductsDataSource(parcel);
    }

    @Override
    public ProductsDataSource[] newArray(int size) {
      return new ProductsDataSource[size];
    }
  };

}
