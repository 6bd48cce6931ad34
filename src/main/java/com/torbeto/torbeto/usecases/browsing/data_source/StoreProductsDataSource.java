/*
 * Loads pages of a single store's products and hands filter, facets, items, banner and title to
 * the listener. The store sits in mCurrentStore and is sent with each request. It is replaced when
 * a response carries a store and is written to the parcel for restore. It also sets the
 * marketplace path prefix given to the product view holders.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import android.os.Parcel;
import android.os.Parcelable;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolderFactory;
import com.torbeto.torbeto.utils.StringUtils;

import java.util.ArrayList;

class StoreProductsDataSource extends BrowseDataSource implements Parcelable {

	private static final String TAG = "StoreProductsDataSource";

	private Store mCurrentStore;

	StoreProductsDataSource(Store currentStore) {
		mCurrentStore = currentStore;
	}

	private StoreProductsDataSource(Parcel in) {
		// Must mirror writeValue in writeToParcel; Parcel.readValue needs the class loader to
		// rebuild a Store.
		mCurrentStore = (Store) in.readValue(Store.class.getClassLoader());
	}

	@Override
	public String name() {
		return TAG;
	}

	@Override
	public void fetchItems(BrowseItemWithFacetAndFiltersComponent browseItemsSubcomponent, final AddToCartAnalyticsEventSender addToCartAnalyticsSender) {
		// Requests are tagged with name(), which returns TAG, so this drops any pending page
		// before a new one is asked for and keeps stale responses from appending.
		mTorbetoApi.cancelAll(TAG);

		mTorbetoApi.getProductsByStore(mCurrentStore, browseItemsSubcomponent.getFilterSelection(), browseItemsSubcomponent.getCurrentPage(), this.name(), new Response.Listener<CollectionItems>() {
			@Override
			public void onResponse(CollectionItems collectionItems) {
				// A response without a store keeps the previous one, so the path prefix below
				// still has a store to read.
				if(collectionItems.getStore() != null) {
					mCurrentStore = collectionItems.getStore();
				}

				// Because the list is emptied in place, showFacets below always receives an empty
				// list for this source.
				collectionItems.getCategories().clear(); // Sub category has to be cleared in Store Products

				ArrayList items = collectionItems.getTotalItems();
				mListener.showFilter(collectionItems.getFilter());
				mListener.showFacets(collectionItems.getCategories());
				mListener.addItems(items, createProductViewHolderFactory(addToCartAnalyticsSender), collectionItems.getTotalItemCount());
				mListener.showBanner(collectionItems);
				mListener.setTitle(collectionItems.getTitle());
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mListener.onError(error);
			}
		});
	}

	private AnyItemViewHolderFactory<Product> createProductViewHolderFactory(AddToCartAnalyticsEventSender addToCartAnalyticsSender) {
		boolean showRating = false;
		// Read at response time, after a possible refresh: a store URI of "shoes" gives
		// "/marketplace/shoes", and an empty one gives no prefix.
		String pathPrefix = (StringUtils.isEmptyString(mCurrentStore.getUri())) ? "" : "/marketplace/" + mCurrentStore.getUri();
		return new ProductViewHolderFactory(showRating, addToCartAnalyticsSender, R.layout.item_layout_product, pathPrefix);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(mCurrentStore);
	}

	public static final Parcelable.Creator<StoreProductsDataSource> CREATOR = new Parcelable.Creator<StoreProductsDataSource>() {
		@Override
		public StoreProductsDataSource createFromParcel(Parcel in) {
			return new StoreProductsDataSource(in);
		}

		@Override
		public StoreProductsDataSource[] newArray(int size) {
			return new StoreProductsDataSource[size];
		}
	};
}
