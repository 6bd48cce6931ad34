/*
 * Drawer section holding a reserve-delivery-slot entry inside an UpdatingGroup, followed by one
 * help entry. The help entry is customer support or feedback, depending on
 * CustomerSupportActivity.isAvailable() at construction. updateReserveSlot swaps the group's
 * single entry between the default one and one showing the reserved delivery time and its expiry.
 * Taps on any entry come back through onItemClick, which routes by the fixed ids to the
 * NavDrawerClickListener.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.usecases.checkout.DeliveryTimingFormatter;
import com.torbeto.torbeto.usecases.customer_support.CustomerSupportActivity;
import com.torbeto.torbeto.utils.StringUtils;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.Section;
import com.xwray.groupie.UpdatingGroup;

import java.util.ArrayList;
import java.util.List;

public class NavDrawerFourthSection extends Section implements OnItemClickListener {
    /**
     * Fixed ids identify entries in onItemClick; they are distinct from the -5 to -9 range used by
     * NavDrawerSecondSection.
     */
    private static final long NAV_RESERVE_SLOT_ID = -10L;
    private static final long NAV_FEEDBACK_ID = -11L;
    private static final long NAV_CUSTOMER_SUPPORT_ID = -12L;

    /**
     * Wrapping the slot entry in a group lets its content be replaced while the section keeps its
     * place and order.
     */
    private final UpdatingGroup mReserveDeliverySlotGroup;
    /**
     * Kept so a cleared reservation can restore the original entry.
     */
    private final List<Item> mDefaultReserveDeliverySlotItemList;
    private final Item mCustomerSupportAndFeedbackItem;
    private final NavDrawerClickListener listener;
    private final Context mContext;

    public NavDrawerFourthSection(Context context, NavDrawerClickListener clickListener) {
        mContext = context;
        listener = clickListener;

        // My Slots

        mReserveDeliverySlotGroup = new UpdatingGroup();

        // The default entry has no subtitle, only the reserve-slot title.
        NavItemWithIconAndSubtitle reserveSlotItem = new NavItemWithIconAndSubtitle(
                NAV_RESERVE_SLOT_ID, R.drawable.menu_reserveslot,
                context.getString(R.string.reserve_delivery_slot), null,
                context.getString(R.string.content_description_nav_reserve_slot), false, this);
        mDefaultReserveDeliverySlotItemList = new ArrayList<>();
        mDefaultReserveDeliverySlotItemList.add(reserveSlotItem);

        mReserveDeliverySlotGroup.update(mDefaultReserveDeliverySlotItemList);

        // feedback

        if (CustomerSupportActivity.isAvailable()){
            mCustomerSupportAndFeedbackItem = new NavItemWithIcon(
                    NAV_CUSTOMER_SUPPORT_ID, R.drawable.menu_feedback,
                    context.getString(R.string.customer_support),
                    context.getString(R.string.content_description_nav_customer_support),
                    this);
        } else {
            mCustomerSupportAndFeedbackItem = new NavItemWithIcon(
                    NAV_FEEDBACK_ID, R.drawable.menu_feedback, context.getString(R.string.feedback),
                    context.getString(R.string.content_description_nav_feedback),
                    this);
        }

        // base section

        add(mReserveDeliverySlotGroup);
        add(mCustomerSupportAndFeedbackItem);
    }

    public void updateReserveSlot(@Nullable SlotValidation slotValidation) {

        // A null validation means no reservation, so the default entry is shown again.
        if (slotValidation == null) {
            mReserveDeliverySlotGroup.update(mDefaultReserveDeliverySlotItemList);
        } else {
            // Can be null when the formatter cannot find a date; the entry is still built with
            // that header.
            String header = getFormattedDeliveryTime(slotValidation);

            NavItemWithIconAndSubtitle reserveSlotItem = new NavItemWithIconAndSubtitle(
                    NAV_RESERVE_SLOT_ID, R.drawable.menu_reserveslot,
                    header,
                    String.format(
                            mContext.getString(R.string.reserved_until)
                            , StringUtils.getFormattedSlotExpiry(mContext, slotValidation.getExpiryTime())),
                    mContext.getString(R.string.content_description_nav_reserve_slot),
                    false, this);

            List<Item> currentReserveDeliverySlotItemList = new ArrayList<>();
            currentReserveDeliverySlotItemList.add(reserveSlotItem);
            mReserveDeliverySlotGroup.update(currentReserveDeliverySlotItemList);
        }
    }

    /**
     * Any DateNotFoundException is caught here and printed, and null is returned instead of a
     * formatted date.
     */
    private String getFormattedDeliveryTime(@Nullable SlotValidation slotValidation) {
        String formattedDate = null;
        try {
            DeliveryTimingFormatter formatter = new DeliveryTimingFormatter();
            formattedDate = formatter.formatForReservation(slotValidation, mContext);
        } catch (DeliveryTimingFormatter.DateNotFoundException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    @Override
    public void onItemClick(@NonNull Item item, @NonNull View view) {
        // Items whose id matches none of the three constants are ignored.
        if (item.getId() == NAV_RESERVE_SLOT_ID) { // Reserve delivery slot
            listener.onNavReserveSlotClick();
        } else if (item.getId() == NAV_FEEDBACK_ID) {
            listener.onNavFeedbackClick();
        } else if (item.getId() == NAV_CUSTOMER_SUPPORT_ID) {
            listener.onNavCustomerSupportClick();
        }
    }
}
