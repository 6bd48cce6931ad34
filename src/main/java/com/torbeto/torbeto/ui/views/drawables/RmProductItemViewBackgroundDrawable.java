/*
 * Draws a card background: a filled rounded rectangle whose bottom corners sit below the bounds,
 * with an optional stroked border on top. Whether the border shows depends only on mBorderPaint's
 * alpha, which draw checks before stroking. onStateChange reads state_animating and
 * state_added_to_cart from the drawable state. It then either sets that alpha at once or starts a
 * ValueAnimator that steps the alpha and calls invalidateSelf on every frame.
 */
package com.torbeto.torbeto.ui.views.drawables;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;

import com.torbeto.torbeto.R;

/**
 * Drawable used for drawing the background around the ProductItemView.
 */
public class RmProductItemViewBackgroundDrawable extends Drawable {

    private final Paint mBackgroundPaint;
    private final Paint mBorderPaint;
    /**
     * Scratch rectangle shared by drawBackground and drawRedBorder; each one overwrites all four
     * sides before drawing, so draw allocates nothing.
     */
    private final RectF mBounds = new RectF();
    private final float mRadius;
    private final long mFadeDuration;

    private static final int VISIBLE_ALPHA_VALUE = 255;
    /**
     * Starting alpha of a fade-in: 51 out of 255, about 20% opaque, so the border appears at once
     * instead of growing from nothing.
     */
    private static final int FADE_IN_ALPHA_VALUE = 51;
    private static final int INVISIBLE_ALPHA_VALUE = 0;


    public RmProductItemViewBackgroundDrawable(Context context) {
        final int backgroundColor = getProductBackgroundColor(context);
        final int borderColor = context.getResources().getColor(R.color.baseOne);
        final float borderSize = context.getResources().
                getDimension(R.dimen.product_grid_item_view_border_size);

        mBackgroundPaint = new Paint() {
            {
                setColor(backgroundColor);
                setStyle(Style.FILL);
            }
        };
        mBorderPaint = new Paint() {
            {
                setColor(borderColor);
                setStyle(Style.STROKE);
                setStrokeWidth(borderSize);
                // The border starts fully transparent, so nothing is stroked until a state change
                // raises the alpha.
                setAlpha(INVISIBLE_ALPHA_VALUE);
                setAntiAlias(true);
            }
        };
        mRadius = context.getResources().getDimension(R.dimen.product_grid_item_view_border_size);
        mFadeDuration = context.getResources().getInteger(R.integer.product_grid_button_fade_duration);

    }

    /**
     * Resolves the theme attribute, following references, and returns the raw data word, which
     * holds the color int when the attribute resolves to a color.
     */
    private int getProductBackgroundColor(Context context) {

        TypedValue typedValue= new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.product_item_background_color, typedValue, true);
        return typedValue.data;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /**
     * Draws the rounded rectangle on the canvas.
     *
     * @param canvas Canvas.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        // Background first and border second, so the stroke is painted over the fill.
        Rect rect = getBounds();
        drawBackground(canvas, rect);
        drawRedBorder(canvas, rect);
    }

    private void drawBackground(Canvas canvas, Rect rect) {
        mBounds.left = rect.left;
        mBounds.top = rect.top;
        mBounds.right = rect.right;
        // Extend the bottom by mRadius so the bottom rounded corners fall outside the bounds.
        mBounds.bottom = rect.bottom + mRadius;

        canvas.drawRoundRect(mBounds, mRadius, mRadius, mBackgroundPaint);
    }

    private void drawRedBorder(Canvas canvas, Rect rect) {
        if (mBorderPaint.getAlpha() != INVISIBLE_ALPHA_VALUE) {
            // A stroke is centered on its path, so insetting by half its width keeps it inside the
            // bounds; with a 2px stroke, border is 1 and the line at left + 1 covers left to left
            // + 2.
            float border = mBorderPaint.getStrokeWidth()/2;
            mBounds.left = rect.left + border;
            mBounds.top = rect.top + border;
            mBounds.right = rect.right - border;
            mBounds.bottom = rect.bottom + mRadius;
            // Shrinking the corner radius by the same half width puts the stroke's outer edge on a
            // curve of radius mRadius, matching the background corners.
            canvas.drawRoundRect(mBounds, mRadius - border, mRadius - border, mBorderPaint);
        }
    }

    /**
     * Called when the drawable's state changes. If the state contains state_animating, the border
     * fades in or out depending on whether state_added_to_cart is present. Otherwise, the border
     * is shown or hidden immediately.
     *
     * @param stateSet state set to match
     * @return `true` if the drawable's appearance changes.
     */
    protected boolean onStateChange(int[] stateSet) {
        // Animated changes start a fade whose frames invalidate themselves; other changes set the
        // alpha directly and return true so the caller redraws.
        if (isAnimating()) {
            if (isAddedToCartState()) {
                fadeIn();
            } else {
                fadeOut();
            }
        } else {
            if (isAddedToCartState()) {
                mBorderPaint.setAlpha(VISIBLE_ALPHA_VALUE);
            } else {
                mBorderPaint.setAlpha(INVISIBLE_ALPHA_VALUE);
            }
            return true;
        }
        // The animated path reports no change of its own and returns the base Drawable's result.
        return super.onStateChange(stateSet);
    }

    private void fadeIn() {
        // Already fully shown, so a repeated added state does not replay the fade.
        if (mBorderPaint.getAlpha() == VISIBLE_ALPHA_VALUE) {
            return;
        }

        // Always ramps from 51 to 255, whatever the current alpha, so the border jumps to about
        // 20% and then fades in.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(FADE_IN_ALPHA_VALUE, VISIBLE_ALPHA_VALUE);
        valueAnimator.setDuration(mFadeDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                mBorderPaint.setAlpha(value);
                invalidateSelf();
            }

        });
        valueAnimator.start();
    }

    private void fadeOut() {
        if (mBorderPaint.getAlpha() == INVISIBLE_ALPHA_VALUE) {
            return;
        }

        // Ramps from full alpha down to 0, after which drawRedBorder stops stroking.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(VISIBLE_ALPHA_VALUE, INVISIBLE_ALPHA_VALUE);
        valueAnimator.setDuration(mFadeDuration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (int) animator.getAnimatedValue();
                mBorderPaint.setAlpha(value);
                invalidateSelf();
            }

        });
        valueAnimator.start();
    }

    /**
     * Linear scan of the current state set for state_added_to_cart; an empty set gives false.
     */
    private boolean isAddedToCartState() {
        int[] currentStates = getState();
        for (int i = 0; i < currentStates.length; i++) {
            if (currentStates[i] == R.attr.state_added_to_cart) {
                return true;
            }
        }
        return false;
    }

    private boolean isAnimating() {
        int[] currentStates = getState();
        for (int i = 0; i < currentStates.length; i++) {
            if (currentStates[i] == R.attr.state_animating) {
                return true;
            }
        }
        return false;
    }

    /**
     * A View only hands its drawable state to a background that reports itself stateful, so
     * without this onStateChange would never run.
     */
    @Override
    public boolean isStateful() {
        return true;
    }
}
