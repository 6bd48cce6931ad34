/*
 * Binds one Selectable slot to a list row: the time range, a price line for a nonzero incentive or
 * surcharge, a warning icon when items are unavailable, and the activated and expanded looks of
 * the background. bind picks the available or unavailable look and then always writes the time.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMTextView;

import java.util.concurrent.TimeUnit;

class DeliverySlotViewHolder extends AnyItemViewHolder<Selectable<Slot>> {

    @BindView(R.id.time)
    protected RMTextView mTime;

    @BindView(R.id.rippleBackground)
    protected DeliverySlotRelativeLayout mBackgroundContainer;

    @BindView(R.id.detail)
    protected RMTextView mDetail;

    public DeliverySlotViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    private void showSlotAsUnavailable() {
        // Disabling both the background and the row shows the disabled look; the detail line and
        // warning icon are hidden so a reused row shows none of the previous slot's extras.
        mBackgroundContainer.setEnabled(false);
        itemView.setEnabled(false);
        mDetail.setVisibility(View.GONE);
        hideAtpWarning();
    }

    private void showSlotAsAvailable(final Selectable<Slot> data) {
        final Slot item = data.getItem();
        mBackgroundContainer.setEnabled(true);
        itemView.setEnabled(true);
        setupDeliveryIncentive(item);
        setupSelectedState(data);
        setupAtpWarning(item);
    }

    private void setupAtpWarning(Slot item) {
        // Slots with any unavailable items get the warning icon drawn left of the time.
        if (item.getUnavailableItems().isEmpty()) hideAtpWarning();
        else showAtpWarning();
    }

    private void showAtpWarning() {
        mTime.setCompoundDrawablesWithIntrinsicBounds(
                itemView.getResources().getDrawable(R.drawable.ic_items_unavailable),
                null, null, null);
    }

    private void hideAtpWarning() {
        mTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    private void setupSelectedState(Selectable<Slot> data) {
        if (data.isSelected()) {
            // A selected row is activated, expanded only when the slot shows the Edo incentive,
            // and disabled; an unselected row resets all three.
            if (!mBackgroundContainer.isActivated()) {
                mBackgroundContainer.setActivated(true);
            }
            if (data.getItem().shouldShowEdoIncentive()) {
                mBackgroundContainer.setExpanded(true);
            }
            mBackgroundContainer.setEnabled(false);
        } else {
            mBackgroundContainer.setActivated(false);
            mBackgroundContainer.setExpanded(false);
            mBackgroundContainer.setEnabled(true);
        }
    }

    private void setupDeliveryIncentive(Slot item) {
        final Context context = itemView.getContext();
        if (item.getIncentive().isNotZero()) {
            String message;
            final ColorStateList colorList;
            // A negative incentive reads as a saving and a positive one as a surcharge; both show
            // the absolute value in their own text colour.
            if (item.getIncentive().isNegative()) {
                message = context.getString(R.string.save_incentive);
                colorList = ContextCompat.getColorStateList(context, R.color.delivery_incentive_text_color);
                message = String.format(message, item.getIncentive().getFormattedAbsValue());
            } else {
                message = context.getString(R.string.add_incentive);
                colorList = ContextCompat.getColorStateList(context, R.color.delivery_surcharge_text_color);
                message = String.format(message, item.getIncentive().getFormattedAbsValue());
            }
            mDetail.setTextColor(colorList);
            mDetail.setText(message);
            mDetail.setVisibility(View.VISIBLE);
        } else {
            mDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(Selectable<Slot> data) {
        // Only an availability value of exactly 1 counts as available; any other value takes the
        // unavailable look.
        if (data.getItem().getAvailable() == 1) {
            showSlotAsAvailable(data);
        } else {
            showSlotAsUnavailable();
        }
        showTimeForSlot(data);
    }

    private void showTimeForSlot(Selectable<Slot> data) {
        long startHour = data.getItem().getHourId();
        // With the Edo flag set the start moves two hours earlier; the end is still computed from
        // the unshifted hour.
        if (data.isEdoSelected()) {
            startHour -= 2;
        }
        final Context context = itemView.getContext();
        String startTime = StringUtils.convertHourToString(context,
                startHour, true);
        // The end hour adds the duration in minutes divided by 60: hourId 14 with 120 minutes ends
        // at 16, and with the Edo flag starts at 12.
        String endTime = StringUtils.convertHourToString(context,
                data.getItem().getHourId() + (data.getItem().getDuration() / TimeUnit.HOURS.toMinutes(1)),
                true);
        mTime.setText(String.format("%s - %s", startTime, endTime));
    }
}
