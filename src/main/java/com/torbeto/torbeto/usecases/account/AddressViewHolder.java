/*
 * Holds one address row's views and forwards taps on its edit button to AddressVhListener, passing
 * the row's current adapter position.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;

public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final AddressVhListener mListener;

    @BindView(R.id.addressTitle)
    TextView title;

    @BindView(R.id.addressStreet)
    TextView street;

    @BindView(R.id.addressUnit)
    TextView unit;

    @BindView(R.id.addressPostal)
    TextView postal;

    @BindView(R.id.editButton)
    ImageButton editButton;

    public AddressViewHolder(View itemView, AddressVhListener listener) {
        super(itemView);
        mListener = listener;

        ButterKnife.bind(this, itemView);

        editButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, so it reflects moves made since binding. It can be
        // NO_POSITION (-1) while the row is being removed.
        mListener.onEditClick(getAdapterPosition());
    }

}
