/*
 * Fills a curved pointer shape in the graySix color. By default it points up from a flat bottom
 * edge; when the inverse flag is set, it hangs down from a flat top edge. The flag comes from
 * layout attributes and is not read in the layout editor's edit mode, where it stays false. The
 * Paint and Path are created once per view, and onDraw adds the outline from the measured size.
 */
package com.torbeto.torbeto.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.torbeto.torbeto.R;

public class OnBoardingTipView extends View {

    private final Context mContext;
    private final Paint mPaint;
    private final Path mPath;
    private boolean mInverseTip;

    public OnBoardingTipView(final Context context) {
        super(context);

        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
    }

    public OnBoardingTipView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;
        if (!isInEditMode()){
            init(attributeSet);
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
    }

    public OnBoardingTipView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);

        mContext = context;
        if (!isInEditMode()){
            init(attributeSet);
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
    }

    private void init(final AttributeSet attributeSet) {
        if (getContext() != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.rm);
            if (a != null) {
                try {
                    // index 1 of the "rm" styleable holds the inverse tip flag
                    mInverseTip = a.getBoolean(1, false);
                } finally {
                    a.recycle();
                }
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mContext.getResources().getColor(R.color.graySix));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        if (mInverseTip) {
            mPath.moveTo((getMeasuredWidth() / 8), 0);
            // The divisions are integer and evaluated left to right, so for a width of 85,
            // width/8*7 is 10*7 = 70.
            mPath.lineTo(getMeasuredWidth() / 8 * 7, 0);
            // Traced for an 80x96 view: from (10,0) the top edge runs to (70,0), curves through
            // control point (30,36) to a tip at (50,88), then curves via (10,60) back to the
            // start.
            mPath.quadTo(getMeasuredWidth() / 8 * 3, getMeasuredHeight() / 8 * 3, getMeasuredWidth() / 8 * 5, getMeasuredHeight() / 12 * 11);
            mPath.quadTo(getMeasuredWidth() / 8, getMeasuredHeight() / 8 * 5, getMeasuredWidth() / 8, 0);
        } else {
            mPath.moveTo((getMeasuredWidth() / 8) * 5, getMeasuredHeight() / 12);
            // Traced for an 80x96 view: from the tip at (50,8) the path curves via (30,60) to
            // (70,96), runs along the bottom to (10,96), then curves via (10,36) back up to the
            // tip.
            mPath.quadTo(getMeasuredWidth() / 8 * 3, getMeasuredHeight() / 8 * 5, getMeasuredWidth() / 8 * 7, getMeasuredHeight());
            mPath.lineTo(getMeasuredWidth() / 8, getMeasuredHeight());
            mPath.quadTo(getMeasuredWidth() / 8, getMeasuredHeight() / 8 * 3, (getMeasuredWidth() / 8) * 5, getMeasuredHeight() / 12);
        }

        mPath.close();

        canvas.drawPath(mPath, mPaint);
    }
}
