/*
 * Binds a Selectable slot to a checkbox. The label shows the slot's formatted incentive value and
 * the checked state shows its early-delivery selection; user changes go out on the shared bus with
 * the slot and the new state.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.DeliveryIncentiveSelected;
import com.torbeto.torbeto.models.Slot;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.utils.BusProvider;

/**
 * The row under a selected slot that offers the early-delivery incentive; ticking it posts
 * DeliveryIncentiveSelected.
 */
class EarlyDeliveryIncentiveViewHolder extends AnyItemViewHolder<Selectable<Slot>> {

    private final CheckBox mCheckBox;

    EarlyDeliveryIncentiveViewHolder(View itemView) {
        super(itemView);
        mCheckBox = (CheckBox) itemView.findViewById(R.id.edoCheckbox);
    }

    @Override
    public void bind(final Selectable<Slot> data) {
        // The old listener is removed before setChecked, so restoring the bound state on a
        // recycled row does not post an event for the previous slot.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(data.isEdoSelected());
        mCheckBox.setText(itemView.getContext().getString(R.string.early_delivery_incentive,
                data.getItem().getEdoIncentive().getFormattedAbsValue()));
        // The new listener captures this bind's data, so events always name the slot the row now
        // shows.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BusProvider.getInstance().post(new DeliveryIncentiveSelected(data.getItem(), isChecked));
            }
        });
    }
}
