/*
 * Adds a runtime switch that stops the list from scrolling. The view still records touch positions
 * and guards child drawing through CustomListView. The touch listener runs before onTouchEvent, so
 * positions are recorded even while scrolling is off.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonScrollingListView extends CustomListView {
    private boolean mDisableScrolling;

    public NonScrollingListView(final Context context) {
        super(context);
    }

    public NonScrollingListView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NonScrollingListView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public void setDisableScrolling(final boolean disableScrolling) {
        mDisableScrolling = disableScrolling;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ListView to intercept touch events.
                if (mDisableScrolling) {
                    // This always returns false. Declining ACTION_DOWN means the list receives no
                    // further events from that gesture, so it cannot scroll.
                    return !mDisableScrolling;
                } else {
                    return super.onTouchEvent(ev);
                }
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we are not enabling scrolling
        if (mDisableScrolling) {
            // Child rows keep every touch instead of the list taking the gesture over for a
            // scroll.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
