/*
 * Shows a multi-buy promo label row in the browse list, driven by cart quantity change events
 * rather than by a fetch. While the view exists the source is registered on the event bus. Each
 * ProductQuantityInCartChanged builds a PromoGroupsModel from the product's first promo. A
 * positive quantity inserts that model through addItemAtNextRow, anchored on the product, and
 * replaces any label already tracked. A zero quantity removes it. mCurrentPromoGroupsModel is the
 * one piece of state linking insertion and removal, and nothing is written to the parcel.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.Facet;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.BrowseItemWithFacetAndFiltersComponent;
import com.torbeto.torbeto.usecases.browsing.filter.FilterSelection;
import com.torbeto.torbeto.usecases.browsing.promo_groups_preview.PromoGroupsModel;
import com.torbeto.torbeto.usecases.browsing.promo_groups_preview.PromoGroupsViewHolder;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.cart.add_to_cart.ProductQuantityInCartChanged;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * {@link BrowseDataSource} for promos from cart products.
 */
public class PromoLabelDataSource extends BrowseDataSource {

	private static final String TAG = "PromoLabelDataSource";

	/**
	 * Holds no state, so one static instance serves every source; each view holder inflates the
	 * promo group preview layout without attaching it to the parent.
	 */
	private static final AnyItemViewHolderFactory<PromoGroupsModel> VIEW_HOLDER_FACTORY = new AnyItemViewHolderFactory<PromoGroupsModel>() {
		@Override
		public AnyItemViewHolder<PromoGroupsModel> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_layout_promo_group_preview, parent, false);
			return new PromoGroupsViewHolder(view);
		}
	};

	@Inject protected CartHelper mCartHelper;

	private Product mProduct;
	/**
	 * The label row currently in the list, or null when none is shown; it is the key passed to
	 * removeItem, so it must be the same model that was added.
	 */
	private PromoGroupsModel mCurrentPromoGroupsModel;

	/**
	 * Injects dependencies at construction, so mCartHelper is set before any lifecycle callback
	 * runs.
	 */
	PromoLabelDataSource() {
		TorbetoApp.get().getTorbetoComponent().inject(this);
	}

	@Override
	public String name() {
		return TAG;
	}

	@Override
	public void fetchItems(BrowseItemWithFacetAndFiltersComponent browseItemsSubcomponent, AddToCartAnalyticsEventSender addToCartAnalyticsSender) {
		// we only manage changes, since nothing is initially happening (no products selected)
	}

	@Override
	public void onViewCreated() {
		// Events posted while the view was gone were missed, so after registering the tracked
		// label is checked against the cart once more.
		mEventBus.register(this);
		removeComboBarForZeroQtyProduct();
	}

	private void removeComboBarForZeroQtyProduct() {
		// Without a tracked label there is nothing to drop, and the helper is needed to read the
		// quantity.
		if (mCurrentPromoGroupsModel != null && mCartHelper != null) {
			Product product = mCurrentPromoGroupsModel.getProduct();
			// For example, if the labelled product was taken out of the cart while no view
			// existed, the quantity reads 0 and the stale label is removed here.
			boolean noItemsInCart = mCartHelper.getProductQtyInCart(product) == 0;
			if (noItemsInCart) {
				removeCurrentlyShownPromoLabel();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Pairs with the register in onViewCreated; from here on, cart changes are caught up only
		// by the check made when the view is next created.
		mEventBus.unregister(this);
	}

	@Subscribe
	public void onProductQuantityInCartChanged(ProductQuantityInCartChanged event) {
		insertPromoLabel(event);
	}

	@Override
	public void onFacetClicked(FilterSelection currentFilterSelection, AddToCartAnalyticsEventSender addToCartAnalyticsSender, Facet facet, float xOnScreen, float yOnScreen) {
		// facet clicks are ignored here
	}

	private void insertPromoLabel(ProductQuantityInCartChanged event) {
		mProduct = event.getProduct();
		// Only the first promo is considered; a product with an empty promo list yields null and
		// leaves the current label untouched.
		Promo promo = (!event.getProduct().getPromos().isEmpty()) ? event.getProduct().getPromos().get(0) : null;

		if (promo == null) {
			return;
		}

		// Promos that are not multi-buy are ignored entirely, including for removal.
		if (!promo.isMultiBuyPromo()) {
			return;
		}

		PromoGroupsModel newPromoGroupsModel = new PromoGroupsModel(mProduct, promo, false);

		if (event.getQuantity() == 0) {
			// The equality check keeps another product's label on screen: if A's label is shown
			// and B drops to 0, the models differ and nothing is removed.
			if (newPromoGroupsModel.equals(mCurrentPromoGroupsModel)) {
				removeCurrentlyShownPromoLabel();
			}
		} else {
			// Any non-zero quantity, including a further increment of the same product, removes
			// the old row and inserts a fresh one.
			addNewPromoLabel(mProduct, newPromoGroupsModel);
		}
	}

	private void addNewPromoLabel(Product targetProduct, PromoGroupsModel newPromoGroupsModel) {
		// Removing first keeps at most one tracked label; the field is set only after the new row
		// has been added.
		removeCurrentlyShownPromoLabel();
		mListener.addItemAtNextRow(targetProduct, newPromoGroupsModel, VIEW_HOLDER_FACTORY);
		mCurrentPromoGroupsModel = newPromoGroupsModel;
	}

	private void removeCurrentlyShownPromoLabel() {
		if (mCurrentPromoGroupsModel != null) {
			mListener.removeItem(mCurrentPromoGroupsModel);
			mCurrentPromoGroupsModel = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {}

	/**
	 * Reads nothing, matching writeToParcel, so a restored source starts with no tracked label.
	 */
	private PromoLabelDataSource(Parcel in) { }

	public static final Parcelable.Creator<PromoLabelDataSource> CREATOR = new Parcelable.Creator<PromoLabelDataSource>() {
		@Override
		public PromoLabelDataSource createFromParcel(Parcel in) {
			return new PromoLabelDataSource(in);
		}

		@Override
		public PromoLabelDataSource[] newArray(int size) {
			return new PromoLabelDataSource[size];
		}
	};
}
