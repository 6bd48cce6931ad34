/*
 * Draws one stop of a line diagram: a filled or hollow circle centred in the view, with optional
 * horizontal connector lines running from the circle out to the left and right edges. Sizes are
 * given in dp and converted once to whole pixels in init(). After that, the public setters
 * overwrite these fields and schedule a redraw. onMeasure sizes the view from circleMaxRadiusPx,
 * while onDraw paints with circleRadiusPx, so the drawn circle can shrink without a new measure.
 */
package com.torbeto.torbeto.ui.views.mrtlineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class MRTStepView extends View {

    private static final float DEFAULT_CIRCLE_STROKE_WIDTH = 3.0f;
    private static final float DEFAULT_CIRCLE_PADDING = 1;
    private static final float DEFAULT_CONNECTOR_MIN_WIDTH = 10.0f;
    private static final float DEFAULT_CONNECTOR_STROKE_WIDTH = 2.0f;
    private static final float DEFAULT_CIRCLE_RADIUS = 6.0f;

    private Paint mRightConnectorPaint;
    private Paint mLeftConnectorPaint;
    private Paint mCirclePaint;

    /**
     * Pixel sizes; circleRadiusPx marks the outer edge of the ring including its stroke, because
     * onDraw insets the drawn radius by half the stroke.
     */
    private int circleRadiusPx;
    private int circleMaxRadiusPx;
    private int circleStrokeWidthPx;
    private int connectorMinWidthPx;
    private int circlePaddingPx;

    private boolean connectLeft = false;
    private boolean connectRight = false;
    private boolean isCircleHollow = false;

    @ColorInt
    private int circleColor = Color.BLACK;
    @ColorInt
    private int leftConnectorColor = Color.BLACK;
    @ColorInt
    private int rightConnectorColor = Color.BLACK;

    public MRTStepView(Context context) {
        super(context);
        init();
    }

    public MRTStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MRTStepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MRTStepView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * applyDimension scales dp by screen density and the int cast truncates, so 2dp of connector
     * stroke becomes 4px at density 2 but 3px at density 1.5, and 1dp of circle padding becomes
     * 1px at density 1.5.
     */
    private void init() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CONNECTOR_STROKE_WIDTH, displayMetrics);
        connectorMinWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CONNECTOR_MIN_WIDTH, displayMetrics);
        circlePaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CIRCLE_PADDING, displayMetrics);

        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);

        mRightConnectorPaint = new Paint();
        mRightConnectorPaint.setStyle(Paint.Style.STROKE);
        mRightConnectorPaint.setStrokeWidth(strokeWidth);

        mLeftConnectorPaint = new Paint();
        mLeftConnectorPaint.setStyle(Paint.Style.STROKE);
        mLeftConnectorPaint.setStrokeWidth(strokeWidth);

        // Goes through the setters, which also post an invalidate; both radii start equal, so the
        // measured size fits the default circle exactly.
        setCircleRadiusPx((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CIRCLE_RADIUS, displayMetrics));
        setCircleMaxRadiusPx((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CIRCLE_RADIUS, displayMetrics));
        setCircleStrokeWidthPx((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CIRCLE_STROKE_WIDTH, displayMetrics));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre comes from the full width and height, so padding enlarges the size requested
        // in onMeasure but does not shift the drawing.
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        if (connectRight) {
            mRightConnectorPaint.setColor(rightConnectorColor);
            // The line starts at the middle of the ring's stroke rather than its outer edge, so it
            // meets the ring without a gap; at density 2, radius 12 and stroke 9px... at density
            // 2, radius 12 and stroke 6 start it at cx + 9.
            canvas.drawLine(cx + circleRadiusPx - circleStrokeWidthPx / 2, cy, getWidth(), cy, mRightConnectorPaint);
        }
        if (connectLeft) {
            mLeftConnectorPaint.setColor(leftConnectorColor);
            canvas.drawLine(0, cy, cx - circleRadiusPx + circleStrokeWidthPx / 2, cy, mLeftConnectorPaint);
        }
        // The Paint is reused between draws, so its style must be reset every time;
        // FILL_AND_STROKE fills the disc, while STROKE leaves only the ring.
        if (isCircleHollow == false) {
            mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            mCirclePaint.setStyle(Paint.Style.STROKE);
        }
        mCirclePaint.setStrokeWidth(circleStrokeWidthPx);
        mCirclePaint.setColor(circleColor);
        // The radius is inset by half the stroke so the stroke's outer edge lands on
        // circleRadiusPx: radius 12 with stroke 6 gives a path radius of 9, reaching 9 + 3 = 12.
        // Integer division truncates odd strokes, so a stroke of 3 insets by 1.
        canvas.drawCircle(cx, cy, circleRadiusPx - circleStrokeWidthPx / 2, mCirclePaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests room for the largest circle plus one minimum connector on each side. At density
        // 2 that is 12*2 + 20*2 = 64px wide and (12 + 2)*2 = 28px tall before padding;
        // resolveSizeAndState then fits this to the parent's spec.
        setMeasuredDimension(resolveSizeAndState(circleMaxRadiusPx * 2 + connectorMinWidthPx * 2 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0),
                resolveSizeAndState((circleMaxRadiusPx + circlePaddingPx) * 2 + getPaddingBottom() + getPaddingTop(), heightMeasureSpec, 0));
    }

    /**
     * postInvalidate may be called from any thread and schedules onDraw on the UI thread.
     */
    public void setCircleRadiusPx(int radiusPx) {
        circleRadiusPx = radiusPx;
        postInvalidate();
    }

    /**
     * Only redraws: postInvalidate does not request a layout, so a new maximum changes the
     * measured size only at the next layout pass.
     */
    public void setCircleMaxRadiusPx(int radiusPx) {
        circleMaxRadiusPx = radiusPx;
        postInvalidate();
    }

    public void setCircleStrokeWidthPx(int strokeWidthPx) {
        circleStrokeWidthPx = strokeWidthPx;
        postInvalidate();
    }

    public void setCircleHollow(boolean isHollow) {
        isCircleHollow = isHollow;
        postInvalidate();
    }

    public void setCircleColor(@ColorInt int color) {
        circleColor = color;
        postInvalidate();
    }

    /**
     * Redraws only when the flag actually changes, unlike the colour setters, which always post an
     * invalidate.
     */
    public void setConnectLeft(boolean connected) {
        if (connected != connectLeft) {
            connectLeft = connected;
            postInvalidate();
        }
    }

    public void setColorLeft(@ColorInt int color) {
        leftConnectorColor = color;
        postInvalidate();
    }

    public void setConnectRight(boolean connected) {
        if (connected != connectRight) {
            connectRight = connected;
            postInvalidate();
        }
    }

    public void setColorRight(@ColorInt int color) {
        rightConnectorColor = color;
        postInvalidate();
    }


}
