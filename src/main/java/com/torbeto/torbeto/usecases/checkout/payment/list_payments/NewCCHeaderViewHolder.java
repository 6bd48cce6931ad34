/*
 * Header row for adding a new card in the payment list. createOrGetFrom reuses the holder stored
 * in a recycled view's tag, or inflates the row and tags it with a new holder. bind tints the add
 * icon to match the row's activated state.
 */
package com.torbeto.torbeto.usecases.checkout.payment.list_payments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbeto.torbeto.R;

final class NewCCHeaderViewHolder {
    private final View itemView;
    private ImageView addIcon;

    public NewCCHeaderViewHolder(View itemView) {
        this.itemView = itemView;
        addIcon = (ImageView) itemView.findViewById(R.id.addIcon);
    }

    /**
     * A recycled view is reused only when its tag is a holder of this type. Any other view,
     * including one tagged by another row type, leads to a new inflation.
     */
    static NewCCHeaderViewHolder createOrGetFrom(Context inflater, View convertView, ViewGroup parent) {
        final NewCCHeaderViewHolder viewHolder;
        if(convertView != null && (convertView.getTag() instanceof NewCCHeaderViewHolder)) {
            viewHolder = (NewCCHeaderViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(inflater).inflate(R.layout.item_layout_cart_payment_new_card_header, parent, false);
            viewHolder = new NewCCHeaderViewHolder(convertView);
            viewHolder.addIcon = (ImageView) convertView.findViewById(R.id.addIcon);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    /**
     * The ternary picks a color resource id, which ContextCompat then resolves into a color value:
     * white when activated, baseOne otherwise.
     */
    public void bind(boolean isActivated) {
        itemView.setActivated(isActivated);

        int whiteColor = android.R.color.white;
        int baseOneColor = R.color.baseOne;

        final int color = isActivated ? whiteColor : baseOneColor;

        int colorValue = ContextCompat.getColor(itemView.getContext(), color);
        addIcon.setColorFilter(colorValue);
    }
}
