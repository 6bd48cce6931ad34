package com.torbeto.torbeto.usecases.product_details.related_products;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView.ItemDecoration class used to deal with the spacing of Horizontal Product Grids,
 * calculating the offset for a horizontal, single line layout
 */
class HorizontalProductGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;

    public HorizontalProductGridItemDecoration(
            int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Inner edges get half the spacing each, so two neighbours together make one full gap;
        // with spacing 16, item 3 gets 8 left and 8 right, giving 16 between items.
        int hpSpacing = horizontalSpacing / 2;

        int hsSpacing = horizontalSpacing / 2;

        int childPosition = parent.getChildAdapterPosition(view);

        // A view that is being removed or not yet laid out has no adapter position; it keeps
        // whatever offsets the rect already holds.
        if (childPosition == RecyclerView.NO_POSITION) {
            return;
        }

        int itemCount = state.getItemCount();

        // Position 0 is tested first, so a single-item list gets a full left edge but only half
        // spacing on the right.
        if (childPosition == 0) {
            // First item
            rect.set(horizontalSpacing, 0, hsSpacing, 0);
        } else if (itemCount > 0 && childPosition == itemCount - 1) {
            // Last item
            rect.set(hpSpacing, 0, horizontalSpacing, 0);
        } else {
            rect.set(hpSpacing, 0, hsSpacing, 0);
        }
    }
}
