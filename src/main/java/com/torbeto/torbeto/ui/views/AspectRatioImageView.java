/*
 * Sizes one side of the image from the side the layout measured, using a height / width ratio. The
 * ratio, an on/off switch and which side leads are read once from layout attributes and can be
 * changed later through setters. Each setter asks for a new layout only when its value actually
 * changes. onMeasure then recomputes the size on every pass, unless the feature is off or the
 * ratio is not positive.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.torbeto.torbeto.R;

/**
 * ImageView that, when enabled, sizes one side from the other by a height / width ratio. The
 * dominant measurement is the side taken from the layout: 0 for the width, 1 for the height.
 */
public class AspectRatioImageView extends AppCompatImageView {

    public static final int MEASUREMENT_WIDTH = 0;
    public static final int MEASUREMENT_HEIGHT = 1;

    /**
     * Height divided by width; the default 1 gives a square.
     */
    private float mAspectRatio = 1f;
    private boolean mAspectRatioEnabled;
    private int mDominantMeasurement = MEASUREMENT_WIDTH;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A missing attribute keeps the current default: ratio 1, disabled, width leading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        try {
            mAspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, mAspectRatio);
            mAspectRatioEnabled = a.getBoolean(R.styleable.AspectRatioImageView_aspectRatioEnabled, false);
            mDominantMeasurement = a.getInt(R.styleable.AspectRatioImageView_dominantMeasurement, MEASUREMENT_WIDTH);
        } finally {
            // Recycling sits in finally so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures first, and its result is then replaced. Width leading with width 300 and
        // ratio 0.5 gives height 150; height leading with height 150 and ratio 0.5 gives width
        // 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of zero or less keeps super's size, so the height branch never divides by zero.
        if (!mAspectRatioEnabled || mAspectRatio <= 0f) {
            return;
        }
        int width;
        int height;
        // Any value other than MEASUREMENT_HEIGHT is treated as width leading.
        if (mDominantMeasurement == MEASUREMENT_HEIGHT) {
            height = getMeasuredHeight();
            width = (int) (height / mAspectRatio);
        } else {
            width = getMeasuredWidth();
            height = (int) (width * mAspectRatio);
        }
        // The derived side is set directly and ignores its own measure spec.
        setMeasuredDimension(width, height);
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    /** @param aspectRatio height divided by width */
    public void setAspectRatio(float aspectRatio) {
        // Layout is requested only on a real change, so setting the same value again costs
        // nothing.
        if (mAspectRatio != aspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setAspectRatioEnabled(boolean enabled) {
        if (mAspectRatioEnabled != enabled) {
            mAspectRatioEnabled = enabled;
            requestLayout();
        }
    }

    /** @param dominantMeasurement {@link #MEASUREMENT_WIDTH} or {@link #MEASUREMENT_HEIGHT} */
    public void setDominantMeasurement(int dominantMeasurement) {
        if (mDominantMeasurement != dominantMeasurement) {
            mDominantMeasurement = dominantMeasurement;
            requestLayout();
        }
    }
}
