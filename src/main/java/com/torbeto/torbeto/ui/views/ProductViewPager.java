/*
 * Pager for full-screen product images that stops an IllegalArgumentException thrown during touch
 * interception from crashing the app; that event is simply not intercepted.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for the full-screen product images. Zoomable image pages can make the pager's touch
 * interception fail with IllegalArgumentException on multi-touch; such a touch is not intercepted.
 */
public class ProductViewPager extends ViewPager {

    public ProductViewPager(Context context) {
        super(context);
    }

    public ProductViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the page's own view, such as a zooming image.
            return false;
        }
    }
}
