/*
 * Scrolling can be switched off at runtime with setDisableScrolling. While it is off, the view
 * neither claims a gesture's down event nor intercepts touches headed for its children, so drags
 * reach the children instead of scrolling. While it is on, both methods defer to ScrollView.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MultiBuyScrollView extends ScrollView {
    private final Context mContext;
    private boolean mDisableScrolling;

    public MultiBuyScrollView(final Context context) {
        super(context);

        mContext = context;
    }

    public MultiBuyScrollView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;
    }

    public MultiBuyScrollView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);

        mContext = context;
    }

    public void setDisableScrolling(final boolean disableScrolling) {
        mDisableScrolling = disableScrolling;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                if (mDisableScrolling) {
                    // This always returns false. Because ACTION_DOWN is not consumed, the rest of
                    // that gesture is not delivered to this view, so no scroll starts.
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
            // Returning false keeps move and up events flowing to the child views.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
