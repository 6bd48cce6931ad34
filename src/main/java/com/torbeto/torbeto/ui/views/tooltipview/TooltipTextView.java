/*
 * Draws a rounded outline around the text, with a small upward triangular pointer on its top edge,
 * like a tooltip. init() converts dp defaults to whole pixels, sets up a border paint with rounded
 * corners, and adds top padding equal to the pointer height so the text sits below the pointer.
 * Each layout rebuilds the outline path from the measured size, and onDraw strokes that path and
 * then adds the pointer's two sides. The pointer's horizontal position can be moved at runtime and
 * is carried through state save and restore by a nested saved-state class.
 */
package com.torbeto.torbeto.ui.views.tooltipview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class TooltipTextView extends RMTextView {
    private static final float DEFAULT_BORDER_STROKE_WIDTH = 0.5f;
    private static final float DEFAULT_CORNER_RADIUS = 6f;
    private static final float DEFAULT_ARROW_WIDTH = 8f;
    private static final float DEFAULT_ARROW_HEIGHT = 8f;
    /**
     * X position of the pointer tip, in raw pixels from the view's left edge; unlike the other
     * defaults, it is not scaled by density.
     */
    private static final int DEFAULT_ARROW_POSITION = 50;
    private static final int DEFAULT_BORDER_COLOR = R.color.grayFive;

    private Path borderPath;
    private Paint borderPaint;

    private int borderStrokeWidth;
    private int cornerRadius;
    private int arrowWidth;
    private int arrowHeight;
    private int arrowPosition;

    public TooltipTextView(Context context) {
        super(context);
        init();
    }

    public TooltipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TooltipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TooltipTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The cast truncates: 0.5dp becomes 1px at density 2 but 0px at density 1.5, and Paint
        // draws a zero stroke width as a hairline.
        borderStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_BORDER_STROKE_WIDTH, displayMetrics);
        cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_RADIUS, displayMetrics);
        arrowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ARROW_WIDTH, displayMetrics);
        arrowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ARROW_HEIGHT, displayMetrics);
        arrowPosition = DEFAULT_ARROW_POSITION;

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderStrokeWidth);
        borderPaint.setColor(getResources().getColor(DEFAULT_BORDER_COLOR));
        // CornerPathEffect rounds the joints between path segments, so the box's four corners are
        // curved; the pointer is drawn as separate lines and keeps a sharp tip.
        borderPaint.setPathEffect(new CornerPathEffect(cornerRadius));

        // Adds to any padding already set; the top grows by arrowHeight to leave room for the
        // pointer above the box.
        setPadding(getPaddingLeft() + borderStrokeWidth / 2, getPaddingTop() + borderStrokeWidth / 2 + arrowHeight, getPaddingRight() + borderStrokeWidth / 2, getPaddingBottom() + borderStrokeWidth / 2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebuilt after every layout so the outline follows the current size.
        super.onLayout(changed, left, top, right, bottom);
        initPath();
    }

    protected void initPath() {
        // Before the first measure there is no size to trace, so any previous path is kept.
        if (getMeasuredWidth() == 0) {
            return;
        }
        // At density 2 with a 200x80 view and arrowPosition 50 (stroke 1, arrow 16), the path runs
        // from (66,16) right to (199,16), down to (199,79), left to (1,79), up to (1,16) and right
        // to (34,16), leaving a 32px opening under the pointer.
        borderPath = new Path();
        int left = borderStrokeWidth;
        int right = getMeasuredWidth() - borderStrokeWidth;
        int top = arrowHeight + borderStrokeWidth / 2;
        int bottom = getMeasuredHeight() - borderStrokeWidth;
        // This sum must match the one onDraw repeats, so the pointer lands over the opening in the
        // path.
        int center = arrowPosition - borderStrokeWidth / 2;
        borderPath.moveTo(center + arrowWidth, top);
        borderPath.lineTo(right, top);
        borderPath.lineTo(right, bottom);
        borderPath.lineTo(left, bottom);
        borderPath.lineTo(left, top);
        borderPath.lineTo(center - arrowWidth, top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // super.onDraw paints the text first, so the border is drawn on top of it.
        canvas.drawPath(borderPath, borderPaint);
        int center = arrowPosition - borderStrokeWidth / 2;
        // Two lines run from the ends of the opening up to a tip half a stroke below the top,
        // which puts the stroke's upper edge at y = 0; with the numbers above, they go (34,16) to
        // (50,0) and (50,0) to (66,16).
        canvas.drawLine(center - arrowWidth, arrowHeight + borderStrokeWidth / 2, center, borderStrokeWidth / 2, borderPaint);
        canvas.drawLine(center, borderStrokeWidth / 2, center + arrowWidth, arrowHeight + borderStrokeWidth / 2, borderPaint);
    }

    public void setArrowPosition(int position) {
        // Ignores positions below arrowWidth, which keeps the pointer's left base (position minus
        // half a stroke minus arrowWidth) from lying more than half a stroke left of the view.
        if (position < arrowWidth) {
            return;
        }
        arrowPosition = position;
        // The path is rebuilt here because no layout pass follows a change of position.
        initPath();
        postInvalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        TooltipTextView.TooltipSavedState state = new TooltipTextView.TooltipSavedState(superState);
        state.arrowPosition = arrowPosition;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state this class did not create is passed to the parent unchanged.
        if (!(state instanceof TooltipTextView.TooltipSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        TooltipTextView.TooltipSavedState savedState = (TooltipTextView.TooltipSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Restores through the setter, so the same lower bound applies; if the view is not
        // measured yet, initPath returns early and onLayout builds the path later.
        setArrowPosition(savedState.arrowPosition);
    }

    /**
     * Carries arrowPosition alongside the parent's state; the parcel constructor must read in the
     * order writeToParcel writes: the parent state first, then the int.
     */
    static class TooltipSavedState extends View.BaseSavedState {
        int arrowPosition;

        TooltipSavedState(Parcelable superState) {
            super(superState);
        }

        private TooltipSavedState(Parcel in) {
            super(in);
            this.arrowPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.arrowPosition);
        }

        /**
         * Parcelable requires this static CREATOR so the framework can rebuild the state from a
         * parcel.
         */
        public static final Creator<TooltipTextView.TooltipSavedState> CREATOR = new Creator<TooltipTextView.TooltipSavedState>() {
            public TooltipTextView.TooltipSavedState createFromParcel(Parcel in) {
                return new TooltipTextView.TooltipSavedState(in);
            }

            public TooltipTextView.TooltipSavedState[] newArray(int size) {
                return new TooltipTextView.TooltipSavedState[size];
            }
        };

    }
}
