/*
 * Sets per-row spacing in the delivery slot list: equal left and right margins on every row, while
 * top or bottom margins are dropped so a selected slot with the Edo incentive sits flush against
 * its child row below.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Slot;

class DeliverySlotItemSpacing extends RecyclerView.ItemDecoration {

    private final int mMarginLeft;
    private final int mMarginRight;
    private final int mMarginTop;
    private final int mMarginBottom;

    DeliverySlotItemSpacing(final Resources resources) {
        mMarginLeft = (int) resources.getDimension(R.dimen.deliver_slot_margin_left_right);
        mMarginRight = mMarginLeft;
        mMarginTop = (int) resources.getDimension(R.dimen.delivery_slot_margin_top_bottom);
        mMarginBottom = mMarginTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes the list's adapter is a DeliverySlotAdapter; any other adapter fails the cast.
        DeliverySlotAdapter adapter = (DeliverySlotAdapter) parent.getAdapter();

        // Without an adapter position the rect is left untouched.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        AdapterItem<Selectable<Slot>> item = adapter.getItem(position);
        if (item.isHeaderOrFooter()) {
            outRect.set(mMarginLeft, mMarginTop, mMarginRight, 0);
        } else if (!item.getItem().isSelected() || !item.getItem().getItem().shouldShowEdoIncentive()) {
            // Reached by rows that are unselected or lack the incentive; a child row here loses
            // its top margin so it sits under its parent.
            if (item.getItem().isEdoChild()) {
                outRect.set(mMarginLeft, 0, mMarginRight, mMarginBottom);
            } else {
                outRect.set(mMarginLeft, mMarginTop, mMarginRight, mMarginBottom);
            }
        } else {
            outRect.set(mMarginLeft, mMarginTop, mMarginRight, 0);
        }
    }
}
