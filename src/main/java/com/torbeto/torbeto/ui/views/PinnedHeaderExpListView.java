/*
 * Expandable list that stores the values its pinned-header adapter works from. These are the
 * selected group and its child count, the first visible row and the list's scroll state. Each
 * setter only records its value, so callers must keep them current as groups expand and the list
 * scrolls.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Expandable list that keeps the state its adapter needs to pin the header of the expanded
 * group: the expanded group, its child count, the first visible row and the scroll state.
 */
public class PinnedHeaderExpListView extends AnimatedExpandableListView {

    /**
     * Adapter that draws the pinned header for a group.
     */
    public interface PinnedHeaderAdapter {
        /**
         * alpha is the opacity the adapter should give the header.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    /**
     * -1 means no group is selected yet.
     */
    private int mSelectedParentPosition = -1;
    private int mSelectedParentChildCount;
    private int mHeaderPosition;
    private int mScrollState;

    public PinnedHeaderExpListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderExpListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Position and child count are stored together so they always describe the same group.
     */
    public void setSelectedParentPosition(int parentPosition, int childCount) {
        mSelectedParentPosition = parentPosition;
        mSelectedParentChildCount = childCount;
    }

    /**
     * @param firstVisibleItem the first visible row, which the pinned header follows
     */
    public void configureHeaderView(int firstVisibleItem) {
        mHeaderPosition = firstVisibleItem;
    }

    /**
     * Stores the last scroll state passed in by the caller.
     */
    public void setScrollState(int scrollState) {
        mScrollState = scrollState;
    }
}
