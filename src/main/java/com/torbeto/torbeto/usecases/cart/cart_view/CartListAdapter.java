/*
 * Drives a RecyclerView that shows the cart as one flat list built from five backing lists placed
 * end to end: membership callouts, coupons, single products, product groups and saved-for-later
 * entries. Every position lookup walks typeOrder and listTypeOrder together, subtracting or adding
 * each section's size, so the two arrays must stay index-aligned. The update methods change the
 * contents of one or more backing lists and then send the RecyclerView notification that matches
 * the change. Clicks reported by the view holders come back through the holder listener interfaces
 * the adapter implements and are passed on to the adapter's own Listener.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.GroupedItemCollection;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.fourninety.api.response.Coupon;
import com.torbeto.torbeto.usecases.membership.MembershipCalloutViewUiModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class CartListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MembershipViewHolder.VhListener, SaveForLaterCalloutViewHolder.Listener, CartProductViewHolder.Listener {
    public static final int VIEW_TYPE_MEMBERSHIP = 1;
    public static final int VIEW_TYPE_COUPON = 2;
    public static final int VIEW_TYPE_MULTI_ITEM = 3;
    public static final int VIEW_TYPE_SINGLE_ITEM = 4;
    public static final int VIEW_TYPE_SAVE_FOR_LATER = 5;
    /**
     * Top-to-bottom order of the sections on screen; entry i describes the list stored at
     * listTypeOrder[i].
     */
    private final int[] typeOrder = {
        VIEW_TYPE_MEMBERSHIP,
        VIEW_TYPE_COUPON,
        VIEW_TYPE_SINGLE_ITEM,
        VIEW_TYPE_MULTI_ITEM,
        VIEW_TYPE_SAVE_FOR_LATER};
    private final CartHelper mCartHelper;
    private final Listener mListener;
    private final List<MembershipCalloutViewUiModel> mMembershipCalloutList;
    private final List<Coupon> mCouponList;
    private final List<Product> mSingleItemList;
    private final List<GroupedItemCollection> mMultiItemList;
    private final List<ListCollectionItems> mSavedForLaterList;
    /**
     * Holds the same list objects as the fields above, so any clear or add on a field list
     * immediately changes the counts used by the position math.
     */
    private final List[] listTypeOrder;

    /**
     * The lists are stored by reference, not copied, so the update methods below mutate the
     * caller's list objects.
     */
    public CartListAdapter(
            @NonNull CartHelper cartHelper,
            @NonNull Listener listener,
            @NonNull List<MembershipCalloutViewUiModel> membershipCalloutList,
            @NonNull List<Coupon> couponList,
            @NonNull List<Product> singleItemList,
            @NonNull List<GroupedItemCollection> multiItemList,
            @NonNull List<ListCollectionItems> savedForLaterList) {
        mCartHelper = cartHelper;
        mListener = listener;
        this.mMembershipCalloutList = membershipCalloutList;
        this.mCouponList = couponList;
        this.mSingleItemList = singleItemList;
        this.mMultiItemList = multiItemList;
        this.mSavedForLaterList = savedForLaterList;

        //Needs to match the order of typeOrder exactly
        listTypeOrder = new List[]{mMembershipCalloutList, mCouponList, mSingleItemList, mMultiItemList, savedForLaterList};
    }

    /**
     * Starts with five empty sections, giving a zero item count until an update method fills them.
     */
    CartListAdapter(CartHelper cartHelper, Listener listener) {
        this(cartHelper, listener, new ArrayList<MembershipCalloutViewUiModel>(), new ArrayList<Coupon>(),
                new ArrayList<Product>(), new ArrayList<GroupedItemCollection>(), new ArrayList<ListCollectionItems>());
    }

    void clearAll() {
        mSingleItemList.clear();
        mMultiItemList.clear();
        mMembershipCalloutList.clear();
        mCouponList.clear();
        mSavedForLaterList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds only the single-item and product-group sections; membership, coupon and
     * saved-for-later rows are left as they are. A full refresh is sent because both section sizes
     * may change.
     */
    void updateCartGroups(ArrayList<GroupedItemCollection> groupedItemCollections) {
        //todo: currently throwing away all stale list, should we consider updating? need to verify
        mSingleItemList.clear();
        mMultiItemList.clear();

        for (GroupedItemCollection groupedItemCollection : groupedItemCollections) {

            //need to do a deep copy otherwise we risk changing the collection
            final GroupedItemCollection copy = deepCopy(GroupedItemCollection.CREATOR, groupedItemCollection);

            //piggyback on group id check for single items
            if (isSingleItemGroupedItemCollection(copy)) {
                // A single-item collection is flattened so that each of its products gets its own
                // row instead of one group row.
                mSingleItemList.addAll(copy.getItems());
            } else {
                mMultiItemList.add(copy);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Round-trips the object through a Parcel to get an independent instance. The rewind to
     * position 0 is required because writing leaves the read position at the end of the data. The
     * copy is built before recycle() returns the parcel to the pool.
     */
    private <T extends Parcelable> T deepCopy(Parcelable.Creator<T> creator, T original) {
        final Parcel p = Parcel.obtain();
        original.writeToParcel(p, 0);
        p.setDataPosition(0);
        final T copy = creator.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /**
     * Both ids must be zero; for example, groupId 0 with promoId 5 is still shown as a product
     * group.
     */
    private boolean isSingleItemGroupedItemCollection(@NonNull GroupedItemCollection groupedItemCollection) {
        return groupedItemCollection.getGroupId() == 0 && groupedItemCollection.getPromoId() == 0;
    }


    /**
     * The section holds at most one row. Going 0→1 sends an insert, 1→0 a removal, 1→1 a change,
     * and 0→0 sends nothing. Membership is the first section, so the position used is always 0.
     */
    void updateMembershipCallout(MembershipCalloutViewUiModel membershipModel) {
        int oldSize = mMembershipCalloutList.size();
        mMembershipCalloutList.clear();
        if (membershipModel != null) {
            mMembershipCalloutList.add(membershipModel);
        }

        if (oldSize != mMembershipCalloutList.size()) {
            if (oldSize == 0) {
                notifyItemInserted(convertListIndexToAdapterPosition(VIEW_TYPE_MEMBERSHIP, 0));
            } else {
                notifyItemRemoved(convertListIndexToAdapterPosition(VIEW_TYPE_MEMBERSHIP, 0)); //if oldSize!=0, should be 1, so safe to assume
            }
        } else if (oldSize == 1) {
            //if size didn't change, size is either 0 (no op) or 1 (item replacement)
            notifyItemChanged(convertListIndexToAdapterPosition(VIEW_TYPE_MEMBERSHIP, 0));
        }
    }

    /**
     * Adds the sizes of every section before viewType, then adds index. For example, with 1
     * membership row and 2 coupons, SINGLE_ITEM index 3 gives 1 + 2 + 3 = 6. Returns -1 for a view
     * type not in typeOrder, and does not check index against the section size.
     */
    public int convertListIndexToAdapterPosition(int viewType, int index) {
        int adapterPosition = 0;
        for (int i = 0; i < typeOrder.length; i++) {
            if (typeOrder[i] == viewType) {
                return adapterPosition + index;
            } else {
                adapterPosition += listTypeOrder[i].size();
            }
        }
        return -1;
    }

    /**
     * When the count changes, every later row shifts, so a full refresh is sent. With the same
     * non-zero count only the coupon rows are redrawn, and with zero before and after nothing is
     * sent.
     */
    void updateCoupons(@NonNull List<Coupon> couponList) {
        int oldSize = mCouponList.size();

        mCouponList.clear();
        mCouponList.addAll(couponList);

        if (oldSize != mCouponList.size()) {
            notifyDataSetChanged();
        } else if (oldSize != 0) {
            notifyItemRangeChanged(convertListIndexToAdapterPosition(VIEW_TYPE_COUPON, 0), oldSize);
        }
    }

    /**
     * The section holds at most one entry, and only when the collection has items. A shrink sends
     * a removal, a growth sends an insertion, and anything else sends a change at the section's
     * start position.
     */
    void updateSavedForLater(@NonNull ListCollectionItems listCollectionItems) {
        int oldSize = mSavedForLaterList.size();

        mSavedForLaterList.clear();

        if (listCollectionItems.getItems().size() > 0) {
            mSavedForLaterList.add(listCollectionItems);
        }

        if (mSavedForLaterList.size() < oldSize) {
            notifyItemRemoved(convertListIndexToAdapterPosition(VIEW_TYPE_SAVE_FOR_LATER, 0));
        } else if (mSavedForLaterList.size() > oldSize) {
            notifyItemInserted(convertListIndexToAdapterPosition(VIEW_TYPE_SAVE_FOR_LATER, 0));
        } else {
            notifyItemChanged(convertListIndexToAdapterPosition(VIEW_TYPE_SAVE_FOR_LATER, 0));
        }
    }

    /**
     * Scans every adapter position and skips non-single rows, so the cost grows with the whole
     * list. Returns the adapter position of the first matching product, or -1.
     */
    private int findSingleItemProductPositionById(long productId) {
        int arrayPositionIndex = -1;
        final int itemCount = this.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            //ignore if not single item
            if (getItemViewType(i) != VIEW_TYPE_SINGLE_ITEM) {
                continue;
            }

            if (((Product) getItemForPosition(i)).getId() == productId) {
                arrayPositionIndex = i;
                break;
            }
        }
        return arrayPositionIndex;
    }

    void notifyItemChanged(Product updatedProduct) {
        // The row shows only units outside bundles; for example, 5 in the cart with 2 in bundles
        // gives 3.
        int cartQty = mCartHelper.getProductQtyInCart(updatedProduct) - mCartHelper.getProductQuantityInBundles(updatedProduct);
        int indexPosition = findSingleItemProductPositionById(updatedProduct.getId());
        if (indexPosition == -1) {
            if (cartQty > 0) {
                // The passed product object itself is changed and stored, appended as the last
                // single-item row.
                updatedProduct.setQuantity(cartQty);
                mSingleItemList.add(updatedProduct);
                this.notifyItemInserted(convertListIndexToAdapterPosition(VIEW_TYPE_SINGLE_ITEM, mSingleItemList.size() - 1));
            }
        } else {
            Product existingProduct = (Product) getItemForPosition(indexPosition);
            if (cartQty <= 0) {
                //remove from list by index through safe method
                removeItem(indexPosition);
            } else {
                existingProduct.setQuantity(cartQty);
                // The subtotal is recomputed from the new quantity so the row does not keep the
                // previous total.
                existingProduct.setSubTotal(existingProduct.getFinalPrice().multiply(existingProduct.getQuantity()));
                this.notifyItemChanged(indexPosition);
                Timber.d("notifyItemChanged(%d)", indexPosition);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout; the membership, single-item and save-for-later
        // holders receive this adapter as their listener.
        switch (viewType) {
            case VIEW_TYPE_MEMBERSHIP:
                return new MembershipViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_cart_membership, parent, false),
                        this);
            case VIEW_TYPE_COUPON:
                return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false));
            case VIEW_TYPE_MULTI_ITEM:
                return new ProductGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_cart_group, parent, false));
            case VIEW_TYPE_SINGLE_ITEM:
                return new CartProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_cart_product, parent, false), this);
            case VIEW_TYPE_SAVE_FOR_LATER:
                return new SaveForLaterCalloutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_cart_save_for_later, parent, false), this);
        }
        // Reached for any viewType other than the five constants.
        throw new IllegalStateException("Unknown viewType");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This is only the index within a section; the holder's class decides which backing list
        // it indexes.
        int index = convertAdapterPositionToListIndex(position);
        if (holder instanceof MembershipViewHolder) {
            MembershipCalloutViewUiModel item = mMembershipCalloutList.get(index);
            bindMembershipVh((MembershipViewHolder) holder, item);
        } else if (holder instanceof CouponViewHolder) {
            Coupon item = mCouponList.get(index);
            bindCouponVh((CouponViewHolder) holder, item);
        } else if (holder instanceof CartProductViewHolder) {
            Product item = mSingleItemList.get(index);
            bindProductVh((CartProductViewHolder) holder, item);
        } else if (holder instanceof ProductGroupViewHolder) {
            GroupedItemCollection item = mMultiItemList.get(index);
            bindProductGroupVh((ProductGroupViewHolder) holder, item);
        } else if (holder instanceof SaveForLaterCalloutViewHolder) {
            ListCollectionItems item = mSavedForLaterList.get(index);
            bindSavedForLaterVh((SaveForLaterCalloutViewHolder) holder, item);
        } else {
            throw new IllegalStateException("Unknown viewHolder");
        }
    }

    /**
     * Subtracts section sizes in order until the remainder fits inside a section. For example,
     * with sizes 1, 2 and 4, position 5 becomes 4, then 2, which is index 2 in the single-item
     * list. Throws for positions at or beyond the total count.
     */
    public int convertAdapterPositionToListIndex(int adapterPosition) {
        int unprocessedAdapterIndex = adapterPosition;
        for (int i = 0; i < typeOrder.length; i++) {
            if (unprocessedAdapterIndex < listTypeOrder[i].size()) {
                return unprocessedAdapterIndex;
            } else {
                unprocessedAdapterIndex -= listTypeOrder[i].size();
            }
        }
        throw new IllegalStateException("Unable to convert adapterPosition to list index");
    }

    private void bindMembershipVh(MembershipViewHolder holder, MembershipCalloutViewUiModel item) {
        holder.bind(item);
    }

    private void bindCouponVh(CouponViewHolder holder, Coupon item) {
        holder.bind(item);
    }

    private void bindProductVh(CartProductViewHolder holder, Product product) {
        // The second argument tells the holder whether this product has an allotment discrepancy.
        holder.bind(product, hasAllottedOrStockDiscrepancy(product));
    }

    private void bindProductGroupVh(ProductGroupViewHolder holder, GroupedItemCollection groupedItemCollection) {
        // Each product in the group is passed with its own discrepancy flag.
        holder.bind(groupedItemCollection, groupedItemCollection.getGroupId(), getDiscrepancies(groupedItemCollection));
    }

    private void bindSavedForLaterVh(SaveForLaterCalloutViewHolder holder, ListCollectionItems listCollectionItems) {
        holder.bind(listCollectionItems);
    }

    /**
     * An allotted quantity of -1 always yields false. Otherwise the result is true when the
     * allotted quantity differs from the cart quantity; for example, 2 allotted with 3 in the cart
     * gives true.
     */
    private boolean hasAllottedOrStockDiscrepancy(Product product) {
        return mCartHelper.getProductQtyAllottedInCart(product) != -1 &&
                mCartHelper.getProductQtyAllottedInCart(product) != mCartHelper.getProductQtyInCart(product);
    }


    //group specific
    private Map<Product, Boolean> getDiscrepancies(GroupedItemCollection groupedItemCollection) {
        // The map has one entry per item in the group, keyed by the product object.
        Map<Product, Boolean> discrepancies = new HashMap<>();
        for (Product product : groupedItemCollection.getItems()) {
            discrepancies.put(product, hasAllottedOrStockDiscrepancy(product));
        }
        return discrepancies;
    }


    /**
     * Uses the same walk as convertAdapterPositionToListIndex but returns the section's type. For
     * example, with sizes 1, 2 and 4, position 3 is past the first 3 rows and lands in
     * SINGLE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < typeOrder.length; i++) {
            if (position < listTypeOrder[i].size()) {
                return typeOrder[i];
            } else {
                position -= listTypeOrder[i].size();
            }
        }
        throw new IllegalStateException("Cannot find view type");
    }

    @Override
    public int getItemCount() {
        // The total is the sum of all five section sizes, so empty sections add no rows.
        int size = 0;
        for (List list : listTypeOrder) {
            size += list.size();
        }
        return size;
    }

    /**
     * Only single-item and product-group rows can be removed; any other row throws. The type and
     * index are read before the removal because afterwards the same position maps to a different
     * row.
     */
    public void removeItem(int position) {
        int viewType = getItemViewType(position);
        int index = convertAdapterPositionToListIndex(position);
        switch (viewType) {
            case VIEW_TYPE_SINGLE_ITEM:
                mSingleItemList.remove(index);
                break;
            case VIEW_TYPE_MULTI_ITEM:
                mMultiItemList.remove(index);
                break;
            default:
                throw new IllegalStateException(String.format(Locale.US, "item at %d is not a view type that can be removed", position));
        }
        this.notifyItemRemoved(position);
    }

    /**
     * Saved-for-later rows are not handled here and throw, so callers must check the view type
     * before casting the result.
     */
    Object getItemForPosition(int position) {
        int viewType = getItemViewType(position);
        int index = convertAdapterPositionToListIndex(position);
        switch (viewType) {
            case VIEW_TYPE_MEMBERSHIP:
                return mMembershipCalloutList.get(index);
            case VIEW_TYPE_COUPON:
                return mCouponList.get(index);
            case VIEW_TYPE_MULTI_ITEM:
                return mMultiItemList.get(index);
            case VIEW_TYPE_SINGLE_ITEM:
                return mSingleItemList.get(index);
            default:
                throw new IllegalStateException("Unknown view type");
        }
    }

    @Override
    public void onMembershipClick() {
        mListener.onMembershipClick();
    }

    @Override
    public void onSaveForLaterCalloutClick(int position) {
        // A position of -1, or one that no longer holds the save-for-later row after the list
        // shifted, is ignored.
        if (position == -1 || getItemViewType(position) != VIEW_TYPE_SAVE_FOR_LATER) {
            return;
        }
        mListener.onSavedForLaterCalloutClick();
    }

    @Override
    public void onSaveForLaterClick(@NotNull Product product) {
        mListener.onSaveForLaterClick(product);
    }

    //region subclasses
    public interface Listener {
        void onMembershipClick();

        void onSavedForLaterCalloutClick();

        void onSaveForLaterClick(@NotNull Product product);
    }
}
//endregion
