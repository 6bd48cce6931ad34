package com.torbeto.torbeto.usecases.browsing;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.torbeto.torbeto.R;

/**
 * Applies the correct spacing depending on the location of the item. This handles 2
 * different layout managers and ensures that the grid spans evenly. It currently only supports
 * items that have the left and right item spanned meaning if their is a gap on the right or
 * the left, to the top or the bottom it might have weird spacing.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = SpacingItemDecoration.class.getSimpleName();

    private final int mVerticalSpacing;
    private final int mHorizontalSpacing;
    private final int mColumnCount;
    private final boolean mHasHeader;
    private final boolean mSpacingForMultiBuy;
    private final int mMultiBarHeight;

    private enum ColumnType {
        LEFT_MOST,
        RIGHT_MOST,
        DEFAULT
    }

    public SpacingItemDecoration(Context context,
                                 int verticalSpacing,
                                 int horizontalSpacing,
                                 boolean hasHeader,
                                 boolean hasSpacingForMultiBuyBg,
                                 int columnCount) {
        mHasHeader = hasHeader;
        mVerticalSpacing = verticalSpacing;
        mHorizontalSpacing = horizontalSpacing;
        mSpacingForMultiBuy = hasSpacingForMultiBuyBg;
        mColumnCount = columnCount;
        mMultiBarHeight = context.getResources().getDimensionPixelSize(R.dimen.multi_buy_bar_height);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // The header takes adapter position 0, so grid items are shifted back by one to keep row
        // and column maths relative to the first real item.
        final int headerOffset = mHasHeader ? 1 : 0;
        if (mHasHeader && childAdapterPosition == 0) {
            // Apply to the header only if it has a header
            setItemOffsetsForHeader(outRect);
        } else {
            // Inner edges get half the spacing each, so two neighbours add up to one full gap;
            // outer edges get the full gap, e.g. spacing 16 gives 8 between tiles and 16 at the
            // screen edge.
            int left = mHorizontalSpacing / 2;
            int right = mHorizontalSpacing / 2;
            childAdapterPosition -= headerOffset;
            boolean isSpanFullScreen = isFullSpanView(view);
            ColumnType columnType = getColumnType(view);
            if (columnType == ColumnType.LEFT_MOST || isSpanFullScreen) {
                left = mHorizontalSpacing;
            }
            if (columnType == ColumnType.RIGHT_MOST || isSpanFullScreen) {
                right = mHorizontalSpacing;
            }

            int top = mVerticalSpacing / 2;
            int bottom = mVerticalSpacing / 2;
            // With a multi-buy bar, the first row is pushed down by the bar height plus a full
            // gap, e.g. 16 + 40 = 56.
            if (isTopRow(childAdapterPosition) && mSpacingForMultiBuy) {
                top = mVerticalSpacing + mMultiBarHeight;
            } else if (isTopRow(childAdapterPosition) && !isSpanFullScreen && !mHasHeader) {
                top = mVerticalSpacing;
            } else if (isSpanFullScreen && childAdapterPosition == 0 && !mHasHeader) {
                top = mVerticalSpacing;
            }
            outRect.set(left, top, right, bottom);
        }
    }

    /**
     * The header spans the full width, so it gets no side offsets; its bottom half-gap pairs with
     * the next row's top half-gap.
     */
    private void setItemOffsetsForHeader(Rect outRect) {
        outRect.set(0,
                mSpacingForMultiBuy ? mMultiBarHeight : 0,
                0,
                mVerticalSpacing / 2);
    }

    /**
     * A span index of -1 means the layout manager has not assigned a span yet, so the item gets
     * the inner half-gaps on both sides.
     */
    private ColumnType getColumnType(View view) {
        long spanIndex = getSpanIndexFromView(view);
        if (spanIndex == -1) {
            return ColumnType.DEFAULT;
        }
        // The right-most check runs first, so with one column, index 0 is reported as RIGHT_MOST;
        // full-span handling still gives that item both edges.
        if (spanIndex == mColumnCount - 1) {
            return ColumnType.RIGHT_MOST;
        } else if (spanIndex == 0) {
            return ColumnType.LEFT_MOST;
        } else {
            return ColumnType.DEFAULT;
        }
    }

    /**
     * Checks if the view is a full span view
     *
     * @param view to check
     * @return true if full span view, false otherwise
     */
    private boolean isFullSpanView(View view) {
        // A single column makes every item full width, whatever layout manager is used.
        if (mColumnCount == 1) {
            return true;
        } else if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            return ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan();
        } else {
            return false;
        }
    }

    /**
     * This assumes every item in the first rows takes one span, so position < columnCount means
     * the top row.
     */
    private boolean isTopRow(int childAdapterPosition) {
        return childAdapterPosition < mColumnCount;
    }

    /**
     * Gets the span index from the recycler view
     *
     * @param view to get the span index from
     * @return the span index reported by the view's layout params
     */
    private long getSpanIndexFromView(View view) {
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            return ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            return ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else {
            throw new IllegalStateException("Must use GridLayoutManager or StaggeredGridLayoutManager");
        }
    }
}
