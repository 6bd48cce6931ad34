/*
 * Draws a filled circle in the base colour, centred in the view, with its diameter equal to the
 * view's shorter side. A drawable can be set and shown in the circle's middle. Both setters
 * invalidate so the change shows on the next draw.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.torbeto.torbeto.R;

/**
 * A filled circle, the size of the smaller side of the view, that can show an icon in its middle.
 */
public class CircleView extends View {

    /**
     * Anti-aliasing smooths the circle's edge; the colour is set once in the constructor.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mImage;
    private boolean mShowImage;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(ContextCompat.getColor(context, R.color.baseOne));
    }

    public void setCircleImageSrc(@DrawableRes int resId) {
        // Replaces any earlier icon; it is drawn only while showing is also switched on.
        mImage = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setCircleShowImage(boolean showImage) {
        mShowImage = showImage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 200 x 100 view gives radius 50 centred at (100, 50), so the circle touches the top and
        // bottom edges.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, mPaint);
        // Both the flag and a loaded drawable are needed, so either setter alone shows nothing.
        if (mShowImage && mImage != null) {
            // The icon fills the middle half of the circle.
            int half = (int) (radius / 2);
            // With radius 50, half is 25, so the icon gets a 50 x 50 square centred on the circle.
            mImage.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            mImage.draw(canvas);
        }
    }
}
