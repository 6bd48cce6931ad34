/*
 * Backs the checkout address picker list. Addresses are stored by id in insertion order, an array
 * of keys maps each adapter position to an id, and one trailing row is kept for adding a new
 * address. At most one address id is selected at a time; that address is highlighted on bind and
 * returned by getSelectedAddress. Row holders report taps by position, and the adapter turns those
 * positions into DeliveryAddress objects for its own Listener.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;

class CheckoutDeliveryAddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DeliveryAddressItemViewHolder.Listener, NewAddressViewHolder.Listener {

    private static final int VIEW_TYPE_ADDRESS = 0;
    private static final int VIEW_TYPE_ADD_NEW_ADDRESS = 1;
    /**
     * Used both as the empty selection and as the id returned for the add-new row.
     */
    private static final long NO_ID = -1;
    private final Listener mListener;
    /**
     * The LinkedHashMap keeps rows in insertion order; a repeated id keeps its first position but
     * holds the latest address.
     */
    private final LinkedHashMap<Long, DeliveryAddress> mAddresses = new LinkedHashMap<>();
    /**
     * Snapshot of the map's keys, indexed by adapter position. It must be rebuilt after every
     * change to mAddresses, or positions and rows fall out of step.
     */
    private Long[] mKeys = new Long[]{};
    private long mSelectedAddressId = NO_ID;

    CheckoutDeliveryAddressListAdapter(@NonNull Listener listener) {
        mListener = listener;
    }

    void setDeliveryAddresses(@NonNull List<DeliveryAddress> addresses) {
        // The whole list is replaced, and duplicate ids in the input collapse into one row.
        mAddresses.clear();
        for (DeliveryAddress address : addresses) {
            mAddresses.put(address.getId(), address);
        }
        mKeys = mAddresses.keySet().toArray(new Long[mAddresses.size()]);
        // select the first address if there is only one address in the list
        if (addresses.size() == 1) {
            mSelectedAddressId = addresses.get(0).getId();
        }
        // With more than one address the previous mSelectedAddressId is kept; if that id is not
        // among the new addresses, getSelectedAddress returns null.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // View types come from getItemViewType, so the add-new layout is used only at position
        // mKeys.length.
        switch (viewType) {
            case VIEW_TYPE_ADDRESS:
                View addressItem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_layout_cart_delivery_address, parent, false);
                holder = new DeliveryAddressItemViewHolder(addressItem, this);
                break;
            case VIEW_TYPE_ADD_NEW_ADDRESS:
                View newAddress = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_layout_cart_new_address, parent, false);
                holder = new NewAddressViewHolder(newAddress, this);
                break;
            default:
                throw new IllegalStateException("Unknown view type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add-new holder needs no data, so only address rows are bound.
        if (holder instanceof DeliveryAddressItemViewHolder) {
            DeliveryAddressItemViewHolder vh = (DeliveryAddressItemViewHolder) holder;
            DeliveryAddress address = mAddresses.get(mKeys[position]);
            Context context = vh.title.getContext();
            vh.title.setText(address.getFirstName() + " " + address.getLastName() +
                    context.getString(R.string.address_name_suffix));
            vh.street.setText(StringUtils.uppercaseFirstLetters(address.getBuildingNumber()) +
                    " " + StringUtils.uppercaseFirstLetters(address.getStreet()));
            String unitLevel;
            // Reset to visible first, because a recycled holder may still be GONE from an earlier
            // address that had no floor.
            vh.unit.setVisibility(View.VISIBLE);
            // Floor "05" with unit "12" gives "#05-12". A floor alone uses the level_prefix
            // string. With no floor the line is hidden, even when a unit number exists.
            if (address.getUnitNumber() != null && !address.getUnitNumber().equals("")
                    && address.getFloor() != null && !address.getFloor().equals("")) {
                unitLevel = "#" + address.getFloor() + "-" + address.getUnitNumber();
                vh.unit.setText(unitLevel);
            } else if (address.getFloor() != null && !address.getFloor().equals("")) {
                unitLevel = context.getString(R.string.level_prefix, address.getFloor());
                vh.unit.setText(unitLevel);
            } else {
                vh.unit.setVisibility(View.GONE);
            }
            vh.postal.setText(context.getString(R.string.singapore_postal_code, address.getPostCode()));
            // Only the row whose id matches mSelectedAddressId gets the selected color and the
            // right-hand image.
            vh.indicator.setBackgroundColor(address.getId() == mSelectedAddressId ?
                    context.getResources().getColor(R.color.cartDeliverySelectedItemIndicator) :
                    context.getResources().getColor(R.color.gray999));
            vh.rightImage.setVisibility(address.getId() == mSelectedAddressId ?
                    View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per key plus the add-new row, so an empty list still shows one row. For example,
        // three addresses give four rows, and position 3 is the add-new row.
        return mKeys.length + 1;
    }

    @Override
    public long getItemId(int position) {
        // Address rows return their address id, and the add-new row returns NO_ID.
        return position == mKeys.length ? NO_ID : mKeys[position];
    }

    @Override
    public int getItemViewType(int position) {
        return position == mKeys.length ? VIEW_TYPE_ADD_NEW_ADDRESS : VIEW_TYPE_ADDRESS;
    }

    void setSelectedAddress(long id, @Nullable DeliveryAddress address) {
        // With a null address only the selection changes; if the id is not in the map,
        // getSelectedAddress returns null.
        mSelectedAddressId = id;
        if (address != null) {
            // A new id is put in the map and mKeys is rebuilt so it gets a row.
            mAddresses.put(id, address);
            mKeys = mAddresses.keySet().toArray(new Long[mAddresses.size()]);
        }
        notifyDataSetChanged();
    }

    @Nullable
    DeliveryAddress getSelectedAddress() {
        if (mSelectedAddressId == NO_ID) {
            return null;
        } else {
            return mAddresses.get(mSelectedAddressId);
        }
    }

    @Override
    public void onSelectAddress(int position) {
        // The position comes from the tapped holder and must be an address row, below
        // mKeys.length.
        DeliveryAddress address = mAddresses.get(mKeys[position]);
        mSelectedAddressId = address.getId();
        // The selection is updated before the listener is called, so getSelectedAddress already
        // returns this address inside onAddressClick.
        notifyDataSetChanged();
        mListener.onAddressClick(address);
    }

    @Override
    public void onClickEditAddress(int position) {
        DeliveryAddress address = mAddresses.get(mKeys[position]);
        mListener.onEditAddressClick(address);
    }

    @Override
    public void onAddNewAddressClick() {
        // Taps are ignored while AppUtils.isMigrationUnderWay() returns true.
        if (!AppUtils.isMigrationUnderWay()) {
            mListener.onAddNewAddressClick();
        }
    }

    /**
     * Callbacks to the owner, which receive resolved DeliveryAddress objects rather than
     * positions; the add-new callback carries no data.
     */
    interface Listener {
        void onAddressClick(@NonNull DeliveryAddress address);

        void onEditAddressClick(@NonNull DeliveryAddress address);

        void onAddNewAddressClick();

    }
}
