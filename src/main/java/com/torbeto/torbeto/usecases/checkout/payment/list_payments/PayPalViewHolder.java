/*
 * Binds the PayPal row: it sets the activated state and tints the icon white when the row is
 * selected, gray666 otherwise.
 */
package com.torbeto.torbeto.usecases.checkout.payment.list_payments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.torbeto.torbeto.R;

final class PayPalViewHolder {
    private final View itemView;
    private ImageView paymentType;

    public PayPalViewHolder(View itemView) {
        this.itemView = itemView;
        paymentType = (ImageView) itemView.findViewById(R.id.paymentType);
    }

    public void bind(boolean isSelected) {
        itemView.setActivated(isSelected);
        Context context = itemView.getContext();
        final int unselectedColor = ContextCompat.getColor(context, R.color.gray666);
        final int selectedColor = ContextCompat.getColor(context, android.R.color.white);

        final int finalColor = isSelected ? selectedColor : unselectedColor;

        // The one-argument setColorFilter uses PorterDuff SRC_ATOP, whereas the card rows tint
        // with SRC_IN.
        paymentType.setColorFilter(finalColor);
    }
}
