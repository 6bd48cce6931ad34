/*
 * A RelativeLayout that adds the platform's expanded state to its drawable state while flagged, so
 * selectors in its background can draw an expanded look.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DeliverySlotRelativeLayout extends RelativeLayout {

    private static final int [] STATE_EXPANDED = {  android.R.attr.state_expanded     };

    /**
     * Read by onCreateDrawableState and changed only through setExpanded, so the drawable state
     * stays in step.
     */
    private boolean expanded;

    public DeliverySlotRelativeLayout(Context context) {
        super(context);
    }

    public DeliverySlotRelativeLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DeliverySlotRelativeLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DeliverySlotRelativeLayout(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (expanded) {
            // One extra slot is requested so merging the expanded attribute has room in the
            // returned array.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, STATE_EXPANDED);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            // An unchanged value is ignored; a change rebuilds the drawable state, which calls
            // onCreateDrawableState again.
            refreshDrawableState();
        }
    }
}
