/*
 * Backs an address suggestion list in which each DeliveryAddress becomes one row. A row shows the
 * building number and street in dark gray, followed by the post code in lighter gray. One extra
 * trailing row offers to add an address manually. The caller sets the list with setAddresses, and
 * the rows change only after the caller also calls notifyDataSetChanged.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.DeliveryAddress;
import com.torbeto.torbeto.utils.StringUtils;

import java.util.ArrayList;

class AutoAddressListAdapter extends BaseAdapter {

    private ArrayList<DeliveryAddress> mAddress;
    private final Context mContext;

    public AutoAddressListAdapter(Context context) {
        mContext = context;
    }

    public void setAddresses(ArrayList<DeliveryAddress> addresses) {
        mAddress = addresses;
    }

    @Override
    public int getCount() {
        // A null list gives no rows at all, not even the manual-entry row, while an empty list
        // gives just that single row.
        if (mAddress == null) {
            return 0;
        } else {
            // One extra slot holds the manual-entry row. For example, three addresses give a count
            // of 4, and position 3 is the manual-entry row.
            return mAddress.size() + 1;
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Recycled views are reused, so each branch below resets both the text and the color,
        // because a row may have shown the other kind of content before.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_layout_address, parent, false);
        }
        if (convertView != null) {
            if (i == getCount() - 1) { // last position is for add new address manually
                ((TextView) convertView.findViewById(R.id.address)).setText(mContext.getString(R.string.add_new_address_manually));
                ((TextView) convertView.findViewById(R.id.address)).setTextColor(mContext.getResources().getColor(R.color.baseOne));
            } else {
                DeliveryAddress address = mAddress.get(i);
                SpannableString street = new SpannableString("");
                SpannableString postCode = new SpannableString("");
                // Without a street, the building number is dropped too, and only the post code is
                // shown.
                if (address.getStreet() != null) {
                    String streetText = StringUtils.uppercaseFirstLetters(address.getBuildingNumber());
                    // The trailing space separates the street from the post code that is appended
                    // below.
                    streetText += " " + StringUtils.uppercaseFirstLetters(address.getStreet()) + " ";
                    street = StringUtils.coloredString(streetText, mContext.getResources().getColor(R.color.gray333));
                }
                postCode = StringUtils.coloredString(address.getPostCode(), mContext.getResources().getColor(R.color.gray999));
                ((TextView) convertView.findViewById(R.id.address)).setText(TextUtils.concat(street, postCode), TextView.BufferType.SPANNABLE);
                ((TextView) convertView.findViewById(R.id.address)).setTextColor(mContext.getResources().getColor(R.color.gray333));
            }
        }

        return convertView;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }
}
