/*
 * Every constructor runs init, which installs a touch listener that copies each event's screen
 * position into a two-slot array. getTouch hands out that same array, not a copy, so a caller
 * always reads whatever touch came last. Child drawing goes through ListView's own dispatchDraw,
 * and only the index exception is caught and logged.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * This ListView subclass swallows an IndexOutOfBoundsException that may be thrown
 * while the list draws its child views, and remembers the raw position of the last touch.
 */
public class CustomListView extends ListView {

    /**
     * Slot 0 holds the raw X and slot 1 the raw Y, each truncated to whole pixels; both stay 0
     * until the first touch.
     */
    private final int[] touch = new int[2];

    public CustomListView(final Context context) {
        super(context);

        init();
    }

    public CustomListView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        init();
    }

    public CustomListView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);

        init();
    }

    private void init() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch[0] = (int) event.getRawX();
                touch[1] = (int) event.getRawY();
                // Returning false leaves the event unconsumed, so onTouchEvent and normal list
                // scrolling still run after the position is recorded.
                return false;
            }
        });
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (final IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public int[] getTouch() {
        return touch;
    }
}
