/*
 * Loads product pages for a theme, optionally narrowed to a category, and links each product under
 * the theme's path. Before each request it writes the theme and category into the component's
 * shared FilterSelection. The response then fills facets, filter, items, banner and title through
 * the listener. Facet clicks use the base behaviour when no theme is set; otherwise they are
 * posted as DealFacetSelectedEvent on the event bus. The two URIs are final and make up the
 * parcelled state.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.events.DealFacetSelectedEvent;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.utils.StringUtils;

import java.util.ArrayList;

class ThemeDataSource extends BrowseDataSource implements Parcelable {

	private static final String TAG = "ThemeDataSource";
	/**
	 * May be null, and that choice decides how facet clicks are handled.
	 */
	private final String mThemeUri;
	private final String mCategoryUri;

	ThemeDataSource(String themeUri, String category) {
		mThemeUri = themeUri;
		mCategoryUri = category;
	}

	/**
	 * The two reads must stay in the same order as the writes in writeToParcel: theme first, then
	 * category.
	 */
	private ThemeDataSource(Parcel in) {
		super(in);
		this.mThemeUri = in.readString();
		this.mCategoryUri = in.readString();
	}

	@Override
	public String name() {
		return TAG;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mThemeUri);
		dest.writeString(this.mCategoryUri);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void fetchItems(BrowseItemWithFacetAndFiltersComponent browseItemsSubcomponent, final AddToCartAnalyticsEventSender addToCartAnalyticsSender) {
		// Drops pending requests tagged with this source's name, so an older page cannot append
		// after a newer one.
		mTorbetoApi.cancelAll(TAG);
		// Writes into the component's shared selection, so the theme and category stay set there
		// after this call and override any previous values on each fetch.
		browseItemsSubcomponent.getFilterSelection().setTheme(this.mThemeUri);
		browseItemsSubcomponent.getFilterSelection().setCategoryFilter(this.mCategoryUri);
		mTorbetoApi.getProducts(browseItemsSubcomponent.getFilterSelection(), browseItemsSubcomponent.getCurrentPage(), this.name(), new Response.Listener<CollectionItems>() {
			@Override
			public void onResponse(CollectionItems collectionItems) {
				ArrayList items = collectionItems.getTotalItems();
				mListener.showFacets(collectionItems.getCategories());
				mListener.showFilter(collectionItems.getFilter());

				// For example, "summer" gives "/themes/summer"; a null or empty theme gives no
				// prefix, so the value is never null.
				String pathPrefix = (StringUtils.isEmptyString(mThemeUri)) ? "": "/themes/" + mThemeUri;
				mListener.addItems(items, createProductViewHolderFactory(addToCartAnalyticsSender, pathPrefix), collectionItems.getTotalItemCount());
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

	/**
	 * The prefix passed in always comes from the expression above, which yields either an empty
	 * string or a theme path.
	 */
	private AnyItemViewHolderFactory<Product> createProductViewHolderFactory(AddToCartAnalyticsEventSender addToCartAnalyticsSender, @NonNull String pathPrefix) {
		boolean showRating = false;
		return new ProductViewHolderFactory(showRating, addToCartAnalyticsSender, R.layout.item_layout_product, pathPrefix);
	}

	public static final Parcelable.Creator<ThemeDataSource> CREATOR = new Parcelable.Creator<ThemeDataSource>() {
		@Override
		public ThemeDataSource createFromParcel(Parcel in) {
			return new ThemeDataSource(in);
		}

		@Override
		public ThemeDataSource[] newArray(int size) {
			return new ThemeDataSource[size];
		}
	};

	@Override
	public void onFacetClicked(FilterSelection filterSelection, AddToCartAnalyticsEventSender addToCartAnalyticsSender, Facet facet, float xOnScreen, float yOnScreen) {
		if (mThemeUri == null) { // that is, if not in deal category
			super.onFacetClicked(filterSelection, addToCartAnalyticsSender, facet, xOnScreen, yOnScreen);
		} else {
			// Nothing is applied to the filter here; the theme, facet, sender and tap coordinates
			// go to whichever bus subscriber handles the event.
			mEventBus.post(new DealFacetSelectedEvent(mThemeUri, facet, addToCartAnalyticsSender, xOnScreen, yOnScreen));
		}
	}
}
