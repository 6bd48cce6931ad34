/*
 * Caps the measured height at a pixel limit, so taller content is cut to that height instead of
 * growing the view. The limit starts from the whats_new_dialog_height dimension and can be
 * replaced by a layout attribute in init. setMaxHeight can also change it at runtime.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.torbeto.torbeto.R;

/**
 * A custom WebView that supports a max height.
 */
public class CustomWebView extends WebView {

    /**
     * The field initializer runs after the WebView constructor but before init, so the
     * single-argument constructor keeps this default.
     */
    private int maxHeightPixels = (int) getContext().getResources().getDimension(R.dimen.whats_new_dialog_height);

    public CustomWebView(final Context context) {
        super(context);
    }

    public CustomWebView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        init(attributeSet);
    }

    public CustomWebView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);

        init(attributeSet);
    }

    private void init(final AttributeSet attrs) {
        if (getContext() != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.rm);
            if (a != null) {
                try {
                    // index 3 of the "rm" styleable holds the max height
                    maxHeightPixels = a.getDimensionPixelSize(3, (int) getContext().getResources().getDimension(R.dimen.whats_new_dialog_height));
                } finally {
                    a.recycle();
                }
            }
        }
    }

    /**
     * The new value takes effect on the next measure pass; a negative value such as -1 turns the
     * cap off.
     */
    public void setMaxHeight(final int maxHeight) {
        maxHeightPixels = maxHeight;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only the height is clamped and the measured width is kept, so content measuring 900px
        // under a 600px cap ends up 600px tall.
        if (maxHeightPixels > -1 && getMeasuredHeight() > maxHeightPixels) {
            setMeasuredDimension(getMeasuredWidth(), maxHeightPixels);
        }
    }
}
