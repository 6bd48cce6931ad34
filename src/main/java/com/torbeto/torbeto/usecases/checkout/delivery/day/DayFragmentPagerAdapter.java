/*
 * Drives a ViewPager with one page per delivery day, built as a SelectDeliveryHourFragment, and
 * one tab view per day showing its day name and number. The adapter registers on the shared event
 * bus when created and, as a producer, gives subscribers the slot last passed to setCurrentSlot.
 * That selected slot is searched across all days to choose the reservation duration handed to new
 * pages. onDestroy unregisters it from the bus.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.day;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.DeliverySlotSelected;
import com.torbeto.torbeto.models.CheckoutDelivery;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.usecases.checkout.DeliveryTimingFormatter;
import com.torbeto.torbeto.usecases.checkout.delivery.hour.SelectDeliveryHourFragment;
import com.torbeto.torbeto.utils.BusProvider;
import com.squareup.otto.Produce;

import java.util.ArrayList;

class DayFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    private final DeliveryTimingFormatter mTimingFormatter = new DeliveryTimingFormatter();
    private ArrayList<CheckoutDelivery> mDeliveryMatrix = new ArrayList<>();

    @Nullable
    private DeliverySlotSelected currentItem;

    public DayFragmentPagerAdapter(FragmentManager fm, final Context context) {
        super(fm);
        this.context = context;
        monkeyPatchCrash();
        BusProvider.getInstance().register(this);
    }

    /**
     * Asks the bus to unregister this adapter, swallowing the IllegalStateException or
     * IllegalArgumentException thrown when it isn't registered.
     */
    private void monkeyPatchCrash() {
        try {
            BusProvider.getInstance().unregister(this);
        } catch (IllegalStateException | IllegalArgumentException ignored) {

        }
    }

    @SuppressWarnings("unused")
    void onDestroy() {
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Otto calls this producer when a DeliverySlotSelected subscriber registers; with no current
     * slot it returns a null slot and false flag rather than null.
     */
    @Produce
    @SuppressWarnings("unused")
    public DeliverySlotSelected getSelectedSlot() {
        if (currentItem == null) {
            return new DeliverySlotSelected(null, false);
        } else {
            return currentItem;
        }
    }

    @Override
    public int getCount() {
        return mDeliveryMatrix.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Existing hour pages get the new matrix pushed in, and POSITION_NONE makes the pager
        // remove and re-add every page after notifyDataSetChanged.
        if (object instanceof SelectDeliveryHourFragment) {
            SelectDeliveryHourFragment adapter = (SelectDeliveryHourFragment) object;
            adapter.updateSlots(mDeliveryMatrix);
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDeliveryMatrix.get(position).getDate();
    }

    @SuppressWarnings("lint:suppress")
    @Override
    public Fragment getItem(int position) {
        CheckoutDelivery item = mDeliveryMatrix.get(position);
        // Taken from the day holding the selected slot, not the day at position, so every page
        // built gets the same value.
        int reserveDuration = getReservationDurationForCurrentSlot();
        return SelectDeliveryHourFragment.newInstance(item, getHeaderTitle(), reserveDuration);
    }

    private int getReservationDurationForCurrentSlot() {
        // Falls back to 60 when no slot is selected, no day holds it, or that day's duration is 0:
        // a matching day with 30 gives 30, one with 0 gives 60.
        return currentSlotHasReservationDuration() ? checkoutDeliveryForCurrentSlot().getReserveDuration()
                : 60;
    }

    private String getHeaderTitle() {
        return context.getString(R.string.reserve_delivery_slot_held);
    }

    private boolean currentSlotHasReservationDuration() {
        CheckoutDelivery deliveryForCurrentSlot = checkoutDeliveryForCurrentSlot();
        return deliveryForCurrentSlot != null && deliveryForCurrentSlot.getReserveDuration() != 0;
    }

    @SuppressWarnings("unused")
    @Nullable
    private CheckoutDelivery checkoutDeliveryForCurrentSlot() {
        if (currentItem == null) {
            return null; // Escape early, there's no current slot selected
        }
        for (CheckoutDelivery checkoutDelivery : mDeliveryMatrix) {
            for (Slot slot : checkoutDelivery.getSlots()) {
                if (slot.equals(currentItem.getSlot())) {
                    return checkoutDelivery;
                }
            }
        }
        return null;
    }

    public void setDeliveryMatrix(ArrayList<CheckoutDelivery> deliveryMatrix) {
        // Copied so edits to the caller's list can't change the count behind the pager's back; the
        // notify call lets the pager re-read the count and pages.
        mDeliveryMatrix = new ArrayList<>(deliveryMatrix);
        notifyDataSetChanged();
    }

    @NonNull
    View getTabView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_delivery_slot_day, null);

        TextView tvDayName = (TextView) view.findViewById(R.id.dayName);
        TextView tvDayNo = (TextView) view.findViewById(R.id.dayNumber);

        String dateId = mDeliveryMatrix.get(position).getDateId();
        String day = mTimingFormatter.getDayFromDateId(dateId);
        String dayNo = getDayAsNumber(dateId);

        tvDayName.setText(day);
        tvDayNo.setText(dayNo);

        return view;
    }

    @SuppressWarnings("PointlessArithmeticExpression")
    private String getDayAsNumber(String dateId) {
        int startOfMonthString = 0;
        int endOfMonthString = startOfMonthString + 2;
        // Parses the first two characters as a number, dropping a leading zero: an id starting
        // "07" gives "7"; a shorter id or a non-numeric prefix throws.
        return Long.valueOf(dateId.substring(startOfMonthString, endOfMonthString)).toString();
    }

    /**
     * Only stores the value; nothing refreshes, so it affects pages built afterwards and later
     * producer calls.
     */
    void setCurrentSlot(@Nullable DeliverySlotSelected currentItem) {
        this.currentItem = currentItem;
    }
}
