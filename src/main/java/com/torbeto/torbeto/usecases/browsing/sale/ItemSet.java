/*
 * Wraps a Deal, a Promo or a Store, optionally with a page of loaded items, as one shelf with an
 * id, title, uri, cover banner, item list and total count. Each constructor copies fields from the
 * backing model. The one-argument forms leave the item list empty, which HorizontalListViewHolder
 * shows as loading. Identity is the backing model's id alone: equals and hashCode use only it.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import com.torbeto.torbeto.models.CategoryBanner;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Deal;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.models.PromoCollection;
import com.torbeto.torbeto.models.Store;
import com.torbeto.torbeto.models.UniqueModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemSet implements UniqueModel {

	private static final String TAG = "ItemSet";
	/**
	 * Filled only by constructors; getItems returns this list itself, so callers who change it
	 * change the set.
	 */
	private final List<UniqueModel> mItems = new ArrayList<>();
	private final long mId;
	private final UniqueModel mBackingItem;
	private final String mTitle;
	private final String mUri;
	/**
	 * Not final because the Store constructors build a banner and then set its path; it stays null
	 * when built from a Promo or from a Deal with a PromoCollection.
	 */
	private CategoryBanner mCoverBanner;
	private final int mTotalItemCount;

	public ItemSet(Deal deal) {
		mBackingItem = deal;

		mId = deal.getId();
		mTitle = deal.getTitle();
		mUri = deal.getUri();
		mCoverBanner = deal.getCoverBanner();
		// A Deal alone gives no items and a total count of 0.
		mTotalItemCount = 0;
	}

	public ItemSet(Deal deal, CollectionItems collectionItems) {
		mBackingItem = deal;

		mId = deal.getId();
		mTitle = deal.getTitle();
		mUri = deal.getUri();
		mCoverBanner = deal.getCoverBanner();
		// The double cast through a raw Collection changes the element type without checking
		// elements; a wrong element fails only when read as a UniqueModel.
		mItems.addAll((Collection<? extends UniqueModel>) (Collection) collectionItems.getTotalItems());
		mTotalItemCount = collectionItems.getTotalItemCount();
	}

	public ItemSet(Deal deal, PromoCollection collectionItems) {
		mBackingItem = deal;

		mId = deal.getId();
		mUri = deal.getUri();
		mTitle = deal.getTitle();
		mTotalItemCount = collectionItems.getTotalItemCount();
		mItems.addAll(collectionItems.getPromos());
	}

	public ItemSet(Promo promo) {
		mBackingItem = promo;
		mUri = null;
		mId = promo.getId();
		mTitle = promo.getPromoLabel();
		// The total is the number of promo groups, even though no items are added.
		mTotalItemCount = promo.getPromoGroups().size();
	}

	public ItemSet(Promo promo, CollectionItems collectionItems) {
		mBackingItem = promo;
		mUri = null;
		mId = promo.getId();
		mTitle = promo.getPromoLabel();
		mItems.addAll((Collection<? extends UniqueModel>) (Collection) collectionItems.getTotalItems());
		mTotalItemCount = collectionItems.getTotalItemCount();
	}

	public ItemSet(Store store) {
		mBackingItem = store;

		mUri = store.getUri();
		mId = store.getId();
		mTitle = store.getName();
		// A store has no banner of its own, so its logo url becomes the banner path and width,
		// height and colour keep CategoryBanner's defaults.
		mCoverBanner = new CategoryBanner();
		mCoverBanner.setPath(store.getLogoUrl());
		mTotalItemCount = 0;
	}

	public ItemSet(Store store, CollectionItems collectionItems) {
		mBackingItem = store;

		mUri = store.getUri();
		mId = store.getId();
		mTitle = store.getName();
		mCoverBanner = new CategoryBanner();
		mCoverBanner.setPath(store.getLogoUrl());
		mTotalItemCount = collectionItems.getTotalItemCount();
		mItems.addAll((Collection<? extends UniqueModel>) (Collection) collectionItems.getTotalItems());
	}

	@Override
	public long getId() {
		return mId;
	}

	@Override
	public int hashCode() {
		// Truncates the long id to an int; ids 1 and 2^32+1 both hash to 1 yet are unequal, which
		// is allowed.
		return (int) getId();
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof ItemSet) {
			ItemSet otherShelf = (ItemSet) other;
			// Title, items and backing model are ignored; only ids decide equality.
			return getId() == otherShelf.getId();
		} else {
			return false;
		}
	}

	public List<UniqueModel> getItems() {
		return mItems;
	}

	public int getTotalItemCount() {
		return mTotalItemCount;
	}

	@Override
	public String toString() {
		// Example: a set titled Summer with 12 items prints as ItemSet[Summer, 12].
		return new StringBuilder("ItemSet").append("[").append(getTitle()).append(", ")
				.append(mItems.size()).append("]").toString();
	}

	public String getTitle() {
		return mTitle;
	}

	public String getUri() {
		return mUri;
	}

	public CategoryBanner getCoverBanner() {
		return mCoverBanner;
	}

	public UniqueModel getBackingItem() {
		return mBackingItem;
	}
}
