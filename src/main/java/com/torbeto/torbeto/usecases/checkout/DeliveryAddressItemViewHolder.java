/*
 * Holds the views of one saved-address row, bound by ButterKnife, and turns taps on the row body
 * or its edit button into Listener calls carrying the row's adapter position.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;

class DeliveryAddressItemViewHolder extends RecyclerView.ViewHolder {
    final Listener mListener;

    @BindView(R.id.indicator)
    View indicator;
    @BindView(R.id.addressTitle)
    TextView title;
    @BindView(R.id.addressStreet)
    TextView street;
    @BindView(R.id.addressUnit)
    TextView unit;
    @BindView(R.id.addressPostal)
    TextView postal;
    @BindView(R.id.rightImage)
    ImageView rightImage;
    @BindView(R.id.editAddress)
    ImageButton editAddress;
    @BindView(R.id.addressLayout)
    LinearLayout addressLayout;


    /**
     * Both callbacks receive the adapter position at the moment of the tap, not the position the
     * holder was first bound at.
     */
    interface Listener {
        void onSelectAddress(int position);

        void onClickEditAddress(int position);
    }

    DeliveryAddressItemViewHolder(View itemView, @NonNull Listener listener) {
        super(itemView);

        mListener = listener;

        // Fills the @BindView fields and wires the @OnClick methods; no field may be read before
        // this runs.
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.addressLayout)
    public void onSelectAddress() {
        // NO_POSITION is returned while the item is being removed or the adapter has pending
        // changes, so such taps are dropped instead of passing an invalid index.
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            mListener.onSelectAddress(position);
        }
    }

    @OnClick(R.id.editAddress)
    public void onClickEditAddress() {
        int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            mListener.onClickEditAddress(position);
        }
    }
}
