/*
 * Holds the views of a saved card row for the package's binding code and reports delete taps. Only
 * deleteCard gets a listener, and a tap is passed on with the row's adapter position. The other
 * views are package fields for the binder to fill.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeto.torbeto.R;

/**
 * A saved card row: card type icon, masked number, card discount and a delete control that a
 * progress indicator replaces while the delete is pending.
 */
public class CreditCardViewHolder extends RecyclerView.ViewHolder {

    final ImageView paymentType;
    final TextView cardNumber;
    final TextView ccDiscount;
    final View progressIndicator;
    final View deleteView;
    final View deleteCard;

    public CreditCardViewHolder(View itemView, final CreditCardVhListener listener) {
        super(itemView);
        paymentType = (ImageView) itemView.findViewById(R.id.paymentType);
        cardNumber = (TextView) itemView.findViewById(R.id.cardNumber);
        ccDiscount = (TextView) itemView.findViewById(R.id.ccDiscount);
        progressIndicator = itemView.findViewById(R.id.progressIndicator);
        deleteView = itemView.findViewById(R.id.deleteView);
        deleteCard = itemView.findViewById(R.id.deleteCard);
        deleteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position can be RecyclerView.NO_POSITION if the row is tapped while it is
                // being removed or rebound.
                listener.onDeleteClick(getAdapterPosition());
            }
        });
    }
}
