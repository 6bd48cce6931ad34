/*
 * Builds a title-less dialog pinned to the top-right of the screen and pushed down by the theme's
 * action bar height. It uses a transparent window background and the layout_firsttime_popover
 * content. Back presses and outside touches do not cancel it, and a click on the keepShopping view
 * dismisses it. Each constructor stores the context before running init, because init reads it.
 */
package com.torbeto.torbeto.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.torbeto.torbeto.R;

public class FirstTimePopoverView extends Dialog {

    private final Context mContext;

    public FirstTimePopoverView(final Context context) {
        super(context);

        mContext = context;
        init();
    }

    public FirstTimePopoverView(final Context context, final int theme) {
        super(context, theme);

        mContext = context;
        init();
    }

    public FirstTimePopoverView(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        mContext = context;
        init();
    }

    private void init() {
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;

        final TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true);
        // With TOP gravity, y is an offset down from the top edge. complexToDimensionPixelSize
        // turns the resolved attribute into pixels, so 56dp at density 2 becomes 112.
        wmlp.y = TypedValue.complexToDimensionPixelSize(typedValue.data, mContext.getResources().getDisplayMetrics());

        getWindow().setAttributes(wmlp);

        final int transparentColor = ContextCompat.getColor(mContext, R.color.transparent);
        getWindow().setBackgroundDrawable(new ColorDrawable(transparentColor));

        setContentView(R.layout.layout_firsttime_popover);

        setCancelable(false);

        findViewById(R.id.keepShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirstTimePopoverView.this.dismiss();
            }
        });
    }
}
