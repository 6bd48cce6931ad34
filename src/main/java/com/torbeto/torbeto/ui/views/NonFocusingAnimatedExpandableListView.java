/*
 * Logs and discards an IndexOutOfBoundsException raised while drawing children, and keeps
 * descendants from taking focus.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

public class NonFocusingAnimatedExpandableListView extends AnimatedExpandableListView {
    public NonFocusingAnimatedExpandableListView(final Context context) {
        super(context);
    }

    public NonFocusingAnimatedExpandableListView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NonFocusingAnimatedExpandableListView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        try {
            // When the exception is thrown, the rest of that frame's child drawing is skipped; the
            // next dispatchDraw calls the superclass again.
            super.dispatchDraw(canvas);
        } catch (final IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(final int direction, final Rect previouslyFocusedRect) {
        // Reports focus as handled without passing it to any child, so no descendant receives
        // focus through this request.
        return true;
    }
}
