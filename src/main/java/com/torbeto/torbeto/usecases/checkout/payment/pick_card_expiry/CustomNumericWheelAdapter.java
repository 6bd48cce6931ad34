/*
 * A number wheel adapter that draws the item at one stored position in a highlight colour and
 * every other item in grey. setCurrentItem stores the position and fires a data-changed event. The
 * wheel then redraws, and getItem picks colours against the new position.
 */
package com.torbeto.torbeto.usecases.checkout.payment.pick_card_expiry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.torbeto.torbeto.R;

/**
 * A numeric wheel adapter that highlights the currently selected item
 */
class CustomNumericWheelAdapter extends NumericWheelAdapter {

    private final Context mContext;
    /**
     * Position of the highlighted item, not its value. It starts at 0, so the first item is
     * highlighted until setCurrentItem is called.
     */
    private int mCurrentItem;

    CustomNumericWheelAdapter(final Context context, int minValue, int maxValue) {
        super(context, minValue, maxValue);
        mContext = context;
    }

    CustomNumericWheelAdapter(final Context context, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
        mContext = context;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // setTextColor changes state shared by the whole adapter before super builds the view. The
        // colour therefore has to be chosen again on every call.
        if(mCurrentItem == index) {
            setTextColor(mContext.getResources().getColor(R.color.baseOne));
        }
        else {
            setTextColor(mContext.getResources().getColor(R.color.gray333));
        }

        return super.getItem(index, convertView, parent);
    }

    void setCurrentItem(int pos) {
        mCurrentItem = pos;
        notifyDataChangedEvent();
    }
}
