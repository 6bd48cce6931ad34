/*
 * Binds the reserve-slot row in one of two modes. If a SlotValidation was given, it shows the
 * formatted delivery time as the title and an expiry line in the details. Otherwise it shows the
 * category title with the details hidden. In both cases the icon is the fixed reserve-slot
 * drawable, and the separator follows the navigation's divider flag.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Category;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.usecases.checkout.DeliveryTimingFormatter;
import com.torbeto.torbeto.utils.StringUtils;

class ReserveSlotViewHolder extends MenuItemViewHolder {

    /**
     * Null means no reservation to show, which selects the plain-title layout.
     */
    @Nullable
    private final SlotValidation mSlotValidation;

    public ReserveSlotViewHolder(View itemView, @Nullable SlotValidation slotValidation) {
        super(itemView);
        mSlotValidation = slotValidation;
    }

    @Override
    public void bind(Category category, boolean selected) {
        Context context = title.getContext();

        if (mSlotValidation != null) {
            subDetails.setVisibility(View.VISIBLE);
            // If the formatter throws DateNotFoundException, the stack trace is printed and title
            // keeps whatever text it already had, while the subtitle below is still filled.
            try {
                this.title.setText(getFormattedDeliveryTime());
            } catch (DeliveryTimingFormatter.DateNotFoundException e) {
                e.printStackTrace();
            }
            // Fills the reserved_until format string with the slot's expiry time, as formatted by
            // StringUtils for this context.
            subTitle.setText(String.format(context.getString(R.string.reserved_until), StringUtils.getFormattedSlotExpiry(title.getContext(), mSlotValidation.getExpiryTime())));
        } else {
            subDetails.setVisibility(View.GONE);
            this.title.setText(category.getTitle());
        }
        // The icon is set directly, not through the navigation's loadIconInto, so the drawable
        // passed to ReserveSlotNavigation is not used by this holder.
        this.image.setVisibility(View.VISIBLE);
        this.image.setImageResource(R.drawable.menu_reserveslot);
        separator.setVisibility((category.getCategoryNavigation().needsDivider())?View.VISIBLE:View.INVISIBLE);
        this.dropIndicator.setVisibility(View.GONE);
    }

    private String getFormattedDeliveryTime() throws DeliveryTimingFormatter.DateNotFoundException {
        Context context = title.getContext();
        // A new formatter is made on every bind; it holds nothing between calls here.
        DeliveryTimingFormatter mDeliveryTimingFormatter = new DeliveryTimingFormatter();
        return mDeliveryTimingFormatter.formatForReservation(mSlotValidation,
                context);
    }
}
