/*
 * A FrameLayout with two extra drawable states, added-to-cart and animating, that drawables and
 * selectors can react to. setAddedToCartState stores both flags and calls refreshDrawableState.
 * That call makes Android rebuild the state array through onCreateDrawableState, where the flags
 * are merged in.
 */
package com.torbeto.torbeto.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torbeto.torbeto.R;

public class RMProductViewFrameLayout extends FrameLayout {

    private static final int[] STATE_ADDED_TO_CART = {R.attr.state_added_to_cart};
    private static final int[] STATE_ANIMATING = {R.attr.state_animating};

    private boolean isAddedToCart;
    private boolean isAnimating;

    public RMProductViewFrameLayout(Context context) {
        super(context);
    }

    public RMProductViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RMProductViewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RMProductViewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAddedToCartState(boolean isAddedToCart, boolean isAnimating) {
        this.isAddedToCart = isAddedToCart;
        this.isAnimating = isAnimating;
        refreshDrawableState();
    }

    public boolean isAddedToCartState() {
        return isAddedToCart;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves two spare slots, one per custom state, so both merges fit when both flags are
        // set; with both true, state_added_to_cart and then state_animating are appended.
        final int[] currentState = super.onCreateDrawableState(extraSpace + 2);

        if (isAddedToCart) mergeDrawableStates(currentState, STATE_ADDED_TO_CART);
        if (isAnimating) mergeDrawableStates(currentState, STATE_ANIMATING);

        return currentState;
    }
}
