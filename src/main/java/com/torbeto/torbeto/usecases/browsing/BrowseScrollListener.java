/*
 * Drives paging from scroll events: when the visible window nears the end of the adapter, it
 * advances a zero-based page counter and asks the listener for the next page. The owner must call
 * setTotalPageCount so that there are pages to request, and setLoading(false) once a page arrives,
 * because mLoading blocks any further request until then. Scroll state changes are forwarded to
 * the listener as started or stopped.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Scroll Listener fired essentially for scrolling events and receive callbacks for paging logic.
 */
public class BrowseScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView.Adapter mAdapter;
    private final RecyclerView mRecyclerView;
    private final ScrollToBottomListener mListener;
    private boolean mLoading;
    private int mTotalPageCount;
    private int mCurrentPage;
    /**
     * A buffer reused across scrolls of a staggered grid; it is reallocated when the span count
     * changes.
     */
    private int[] firstVisible;

    public BrowseScrollListener(RecyclerView recyclerView, RecyclerView.Adapter adapter, ScrollToBottomListener listener) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mListener = listener;
    }

    public void setLoading(boolean loading) {
        this.mLoading = loading;
    }

    public void setTotalPageCount(int pageCount) {
        this.mTotalPageCount = pageCount;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Returns to the first page and clears the total, so no request fires until setTotalPageCount
     * is called again.
     */
    void clearPageCount() {
        mCurrentPage = 0;
        mTotalPageCount = 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        // Idle reports "stopped"; dragging and settling report "started".
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                mListener.onScrollingStopped();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
            default:
                mListener.onScrollingStarted();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // only vertical scrolling triggers paging
        if (dy == 0 || mListener == null) {
            return;
        }

        if (!mLoading) {
            // Despite its name, this holds the first visible position; adding the child count
            // below estimates the last visible one.
            int lastInView = 0;
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int spanCount = staggeredGridLayoutManager.getSpanCount();
                if (firstVisible == null || spanCount != firstVisible.length) {
                    firstVisible = new int[spanCount];
                }
                staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisible);
                // For a staggered grid, only the first span's first visible position is used.
                lastInView = firstVisible[0];
            } else if (layoutManager instanceof  GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                lastInView = gridLayoutManager.findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastInView = linearLayoutManager.findFirstVisibleItemPosition();
            }

            // Example: the first visible item is 40, 10 children are shown and there are 51 items;
            // 50 >= 50, so the end is treated as reached.
            if ((lastInView + mRecyclerView.getChildCount()) >= (mAdapter.getItemCount() - 1)) {
                // With 3 pages in total, a request fires only while the current page is 0 or 1, so
                // pages 1 and 2 are requested at most once each.
                if (mCurrentPage < mTotalPageCount - 1) {
                    // Set before the listener runs, so scroll events that arrive during the load
                    // cannot request the same page again.
                    mLoading = true;
                    // load page - zero-indexed (first page is at zero)
                    mCurrentPage++;
                    mListener.onScrollToBottom();
                }
            }
        }
    }

    public interface ScrollToBottomListener {
        void onScrollToBottom();
        void onScrollingStarted();
        void onScrollingStopped();
    }

}
