/*
 * Paints a filled tab across the view's full width, with curved flanks and a soft shadow. An
 * overlay flag, read from layout attributes during construction, switches the fill between a
 * translucent gray and the base color. The Paint and Path are created once and reused, and the
 * path is reset and rebuilt from the measured size on every draw.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.torbeto.torbeto.R;

public class MultiBuyBarHandleView extends View {

    private final Context mContext;
    private final Paint mPaint;
    private final Path mPath;
    /**
     * Stays false with the single-argument constructor, because init only runs when attributes are
     * given.
     */
    private boolean mOverlay;

    public MultiBuyBarHandleView(final Context context) {
        super(context);

        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
    }

    public MultiBuyBarHandleView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;
        init(attributeSet);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
    }

    public MultiBuyBarHandleView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);

        mContext = context;
        init(attributeSet);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
    }

    private void init(final AttributeSet attributeSet) {
        if (mContext != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.rm);
            if (a != null) {
                try {
                    // index 0 of the "rm" styleable holds the overlay flag
                    mOverlay = a.getBoolean(0, false);
                } finally {
                    a.recycle();
                }
            }
        }

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final Resources resources = mContext.getResources();
        mPaint.setColor(mOverlay ? resources.getColor(R.color.grayAlphaEight) :
                resources.getColor(R.color.baseTwo));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(0.1f);
        // A radius of 8 with a vertical offset of -1 places the shadow slightly above the shape.
        mPaint.setShadowLayer(8.0f, 0, -1f, mContext.getResources().getColor(R.color.grayAlpha));
        mPaint.setAntiAlias(true);

        mPath.reset();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.moveTo(0, 0);
        mPath.lineTo(getMeasuredWidth(), 0);
        // The divisions are integer and happen before the multiply, so a width of 85 gives a curve
        // x of 10*7 = 70, not 74.
        mPath.quadTo((getMeasuredWidth() / 8) * 7, 0, (getMeasuredWidth() / 8) * 7, getMeasuredHeight() / 2);
        mPath.quadTo((getMeasuredWidth() / 8) * 7, (getMeasuredHeight() / 8) * 7, (getMeasuredWidth() / 4) * 3, (getMeasuredHeight() / 8) * 7);
        mPath.lineTo(getMeasuredWidth() / 4, (getMeasuredHeight() / 8) * 7);
        mPath.quadTo(getMeasuredWidth() / 8, (getMeasuredHeight() / 8) * 7, getMeasuredWidth() / 8, getMeasuredHeight() / 2);
        mPath.quadTo(getMeasuredWidth() / 8, 0, 0, 0);
        // Traced for an 80x40 view: the top edge runs from 0 to 80, then curves down to (70,20)
        // and in to (60,35). The bottom edge runs to (20,35), then the path curves up through
        // (10,20) back to (0,0). The result is a tab whose base is narrower than its top.
        mPath.close();

        canvas.drawPath(mPath, mPaint);
    }
}
