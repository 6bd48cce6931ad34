/*
 * Lists marketplace stores page by page. On page 0, stores whose URI is in TOP_STORES are taken
 * out of the plain list and shown as full-width banner rows. Each banner gets a product shelf
 * loaded by a second request. The success callback sets span sizes, adds the banner ItemSets and
 * starts their product fetches, then adds the remaining stores with the plain store layout.
 * TOP_STORES and TOP_STORES_LOGO_COLORS are parallel arrays sharing an index. mColumnCount keeps
 * the grid width for removing a banner whose product fetch fails.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;
import com.torbeto.torbeto.usecases.browsing.StoreLogoBannerLoader;
import com.torbeto.torbeto.usecases.browsing.StoreViewHolder;
import com.torbeto.torbeto.usecases.browsing.StoreWithBannerBehindProductsShelfViewHolder;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.usecases.browsing.sale.ItemSet;
import com.torbeto.torbeto.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class StoresDataSource extends BrowseDataSource {

	/**
	 * Serves as both name() and request tag, so cancelAll(TAG) also cancels pending shelf product
	 * requests, which are tagged with name().
	 */
	private static final String TAG = "NewMarketPlaceDataSourc";

	/**
	 * Refreshed on each fetch and read later by the shelf error callback.
	 */
	private int mColumnCount;

	private StoresDataSource(Parcel in) {
		super(in);
	}

	StoresDataSource() {}

	/**
	 * Matched exactly against Store.getUri(); the index sets each banner's display slot and its
	 * colour.
	 */
	private static final String[] TOP_STORES = {
		"eu-yan-sang",
		"gnc",
		"the-barbie-girls",
		"jones-the-grocer",
		"motherswork",
		"selffix-diy",
		"wine-connection",
		"maybelline",
	};

	// banner background colors, in the same order as TOP_STORES
	private static final int[] TOP_STORES_LOGO_COLORS = {
		0xFF8D0A2D,
		0xFFDF2341,
		0xFF031364,
		0xFF032C5A,
		0xFF859DCD,
		0xFFFA0D1C,
		0xFF2F2F2F,
		0xFFA92E4E,
	};

	@Override
	public String name() {
		return TAG;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each call returns a new factory that inflates the plain store item.
	 */
	private AnyItemViewHolderFactory<Store> getViewHolderFactory() {
		return new AnyItemViewHolderFactory<Store>() {
			@Override
			public AnyItemViewHolder<Store> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
				View view = inflater.inflate(R.layout.item_layout_store, parent, false);
				return new StoreViewHolder(view);
			}
		};
	}

	/**
	 * Each view holder built by this factory gets its own banner loader and a new analytics
	 * sender, not the one passed to fetchItems; the URI is captured only to build the link prefix.
	 */
	private AnyItemViewHolderFactory<ItemSet> getTopStoreViewHolderFactory(final String uri) {
		return new AnyItemViewHolderFactory<ItemSet>() {
			@Override
			public AnyItemViewHolder<ItemSet> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
				View view = inflater.inflate(R.layout.item_layout_store_banner_behind_products_shelf, parent, false);
				View productsListView = view.findViewById(R.id.productListLayout);
				ImageView bannerImageView = (ImageView) view.findViewById(R.id.banner);

				StoreLogoBannerLoader storeLogoBannerLoader = new StoreLogoBannerLoader(bannerImageView, productsListView);
				AddToCartAnalyticsEventSender addToCartAnalyticsSender = buildAtcAnalyticSender();
				// For example, "shoes" gives "/marketplace/shoes"; an empty URI gives no prefix.
				String pathPrefix = (StringUtils.isEmptyString(uri)) ? "" : "/marketplace/" + uri;
				return new StoreWithBannerBehindProductsShelfViewHolder(view, storeLogoBannerLoader, addToCartAnalyticsSender, pathPrefix);
			}

			private AddToCartAnalyticsEventSender buildAtcAnalyticSender() {
				return new AddToCartAnalyticsEventSender();
			}
		};
	}

	@Override
	public void fetchItems(final BrowseItemWithFacetAndFiltersComponent browseItemsSubcomponent, AddToCartAnalyticsEventSender addToCartAnalyticsSender) {
		// Saved before the request so the later shelf error callback can pass the grid width to
		// removeItem.
		mColumnCount = browseItemsSubcomponent.getColumnCount();

		mTorbetoApi.cancelAll(TAG);

		// Captured for the callback; only page 0 gets banner rows, and later pages add plain
		// stores only.
		final int currentPage = browseItemsSubcomponent.getCurrentPage();
		Response.Listener<CollectionItems> successListener = new Response.Listener<CollectionItems>() {
			@Override
			public void onResponse(CollectionItems collectionItems) {
				ArrayList items = collectionItems.getTotalItems();

				if (currentPage == 0) {
					// One slot per TOP_STORES entry; slots whose store is not on this page stay
					// null and are skipped below.
					Store[] topStores = new Store[TOP_STORES.length];
					// Matches are removed from items, so the plain list added at the end does not
					// show them again.
					fillTopStoreArray(items, topStores);
					// Gives each banner row the full column count: with 3 featured stores found,
					// positions 0, 1 and 2 each span the whole width.
					setSpanSizes(browseItemsSubcomponent, browseItemsSubcomponent.getColumnCount(), topStores);

					List<ItemSet> topStoresInItemSet = new ArrayList<>(1);
					for (int i = 0; i < topStores.length; i++) {
						Store store = topStores[i];
						if (store != null) {
							ItemSet itemSet = new ItemSet(store);
							topStoresInItemSet.add(itemSet);
							// The colour is taken by slot index i, so it lines up with the
							// TOP_STORES entry.
							itemSet.getCoverBanner().setBackgroundColor(TOP_STORES_LOGO_COLORS[i]);
							mListener.addItems(topStoresInItemSet, getTopStoreViewHolderFactory(store.getUri()), collectionItems.getTotalItemCount());
							// A second request per banner; its response adds an ItemSet built with
							// the store's products.
							fetchProductsForStore(store, collectionItems.getTotalItemCount(), TOP_STORES_LOGO_COLORS[i]);
						}
					}
				}

				mListener.setTitle(collectionItems.getTitle());
				// Plain stores are added after any banner rows, with the featured ones already
				// taken out of items.
				mListener.addItems(items, getViewHolderFactory(), collectionItems.getTotalItemCount());
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mListener.onError(error);
			}
		};

		mTorbetoApi.getStores(currentPage, this.name(), successListener, errorListener);
	}

	/**
	 * Removes matches from the list in place, so the list must be mutable; the scan stops early
	 * once TOP_STORES.length matches have been counted.
	 */
	private void fillTopStoreArray(List<Store> items, Store[] topStores) {
		Iterator<Store> iterator = items.iterator();
		int totalTopStoresFound = 0;

		while (iterator.hasNext() && totalTopStoresFound < TOP_STORES.length) {
			Store store = iterator.next();
			int position = getTopStorePosition(store);
			if (position != -1) /* is top store */ {
				iterator.remove();
				totalTopStoresFound++;
				topStores[position] = store;
			}
		}
	}

	private void setSpanSizes(BrowseItemWithFacetAndFiltersComponent browseItemsSubcomponent, int columnCount, Store[] topStores) {
		int row = 0;

		for (Store store : topStores) {
			if (store != null) {
				browseItemsSubcomponent.setSpanSizeForPosition(row++, columnCount);
			}
		}
	}

	/**
	 * Linear scan over TOP_STORES returning the slot index, or -1 for a plain store; the store's
	 * URI must not be null, since equals is called on it.
	 */
	private int getTopStorePosition(Store store) {
		for (int i = 0; i < TOP_STORES.length; i++) {
			String uri = TOP_STORES[i];
			if (store.getUri().equals(uri)) {
				return i;
			}
		}
		return -1;
	}

	private void fetchProductsForStore(final Store store, final int totalItemCount, @ColorInt final int backgroundColor) {
		// An empty FilterSelection and page 0 fetch the first unfiltered page of the store's
		// products for the shelf.
		mTorbetoApi.getProductsByStore(store, new FilterSelection(), 0, this.name(),
			new Response.Listener<CollectionItems>() {
				@Override
				public void onResponse(CollectionItems collectionItems) {
					List<ItemSet> topStoresInItemSet = new ArrayList<>(1);
					ItemSet itemSet = new ItemSet(store, collectionItems);
					// Uses the same slot colour as the banner first added for this store.
					itemSet.getCoverBanner().setBackgroundColor(backgroundColor);
					topStoresInItemSet.add(itemSet);
					mListener.addItems(topStoresInItemSet, getTopStoreViewHolderFactory(store.getUri()), totalItemCount);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					ItemSet itemSet = new ItemSet(store);
					// Removes the banner using an ItemSet built from the same store plus the saved
					// grid width.
					mListener.removeItem(itemSet, mColumnCount);
				}
			}
		);
	}

	public static final Parcelable.Creator<StoresDataSource> CREATOR = new Parcelable.Creator<StoresDataSource>() {
		@Override
		public StoresDataSource createFromParcel(Parcel in) {
			return new StoresDataSource(in);
		}

		@Override
		public StoresDataSource[] newArray(int size) {
			return new StoresDataSource[size];
		}
	};
}
