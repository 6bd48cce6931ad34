/*
 * Makes a whole list row the button for adding an address, forwarding each tap to its Listener
 * while the holder still has an adapter position.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class NewAddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final Listener mListener;

    View addressLayout;

    interface Listener {
        void onAddNewAddressClick();
    }

    public NewAddressViewHolder(View itemView, @NonNull Listener listener) {
        super(itemView);
        mListener = listener;
        addressLayout = itemView;
        addressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        // The position is only checked, not passed on, so taps on a row being removed or rebound
        // are ignored.
        if (position != RecyclerView.NO_POSITION) {
            mListener.onAddNewAddressClick();
        }
    }
}
