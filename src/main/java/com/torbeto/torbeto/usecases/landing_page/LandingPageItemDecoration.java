/*
 * Gives each landing item half of each spacing on every side, so neighbours add up to one full
 * gap. With 16 px spacing each side gets 8 px. Items in the first row (position below columnCount)
 * take mTopMargin as their top instead, which is 0 from LandingPageFragment, and with one column
 * left and right are 0.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class LandingPageItemDecoration extends RecyclerView.ItemDecoration {
    private final int verticalSpacing;
    private final int horizontalSpacing;
    private final int columnCount;
    private final float mTopMargin;

    LandingPageItemDecoration(int itemHeight, int itemWidth, int topMargin, int columnCount) {
        verticalSpacing = itemHeight;
        horizontalSpacing = itemWidth;
        this.columnCount = columnCount;
        mTopMargin = topMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        int left = horizontalSpacing / 2;
        int right = horizontalSpacing / 2;
        int top = verticalSpacing / 2;
        int bottom = verticalSpacing / 2;

        if (position < columnCount) {
            top = (int) mTopMargin;
        }

        if (columnCount == 1) {
            left = 0;
            right = 0;
        }

        outRect.set(left, top, right, bottom);
    }
}
