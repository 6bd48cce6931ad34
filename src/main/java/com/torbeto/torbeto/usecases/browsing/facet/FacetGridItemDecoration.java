/*
 * Spaces the cells of a grid with a known column count. Each cell gets half the small spacing on
 * every side. The first column's left edge, the last column's right edge and the first row's top
 * edge get the larger spacing instead.
 */
package com.torbeto.torbeto.usecases.browsing.facet;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbeto.torbeto.R;

class FacetGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int bigSpacing;
    private final int spacing;
    private final int columnCount;

    FacetGridItemDecoration(Context context, int columnCount) {
        this.columnCount = columnCount;
        // Both dimensions are cast to int, so fractional pixels are dropped.
        this.spacing = (int) context.getResources().getDimension(R.dimen.facet_spacing);
        this.bigSpacing = (int) context.getResources().getDimension(R.dimen.item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView
            parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean isFirstRow = position < columnCount;
        // With columnCount 3, position 4 gives 4 % 3 = 1. That is neither 0 nor 2, and 4 is not
        // below 3, so all four sides stay at half spacing.
        boolean isFirst = position % columnCount == 0;
        boolean isLast = position % columnCount == (columnCount - 1);

        // Neighbouring cells each give half, so the gap between two cells is spacing. Integer
        // halving makes an odd spacing of 5 give 2 per side and a gap of 4.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;

        if (isFirst) {
            outRect.left = bigSpacing;
        }
        if (isLast) {
            outRect.right = bigSpacing;
        }
        if (isFirstRow) {
            outRect.top = bigSpacing;
        }
    }
}
