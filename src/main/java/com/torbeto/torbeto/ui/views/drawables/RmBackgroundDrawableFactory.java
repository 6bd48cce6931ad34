package com.torbeto.torbeto.ui.views.drawables;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.torbeto.torbeto.R;

public final class RmBackgroundDrawableFactory {

    private RmBackgroundDrawableFactory() {
        //Do not allow instantiation of this class
    }

    /**
     * Creates a new {@link RmProductItemViewBackgroundDrawable} that is used in the ProductItemView.
     *
     * @param view      The view that the drawable is assigned to.
     * @return          Drawable.
     */
    public static RmProductItemViewBackgroundDrawable createProductItemViewBackgroundDrawable(View view) {
        // The cast is always valid because createDrawable returns the very drawable it was given.
        return (RmProductItemViewBackgroundDrawable)
                createDrawable(view, new RmProductItemViewBackgroundDrawable(view.getContext()));
    }

    /**
     * Create a Drawable that contains the white rounded rectangle.
     *
     * @param view      The view that the drawable is assigned to.
     * @return          Drawable.
     */
    public static Drawable createBottomShadowBackgroundDrawable(View view) {
        // The themed getDrawable overload exists only from Lollipop on; older versions fall back
        // to the unthemed call.
        return createDrawable(view, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                view.getResources().getDrawable(R.drawable.rounded_rectangle_white, view.getContext().getTheme())
                : view.getResources().getDrawable(R.drawable.rounded_rectangle_white));
    }

    /**
     * Create a selectable Drawable.
     *
     * @param view      The view that the drawable is assigned to.
     * @return          Drawable.
     */
    public static Drawable createSelectableDrawable(View view) {
        // Reuses the view's current background, so a view with no background gets a null
        // background back.
        return createDrawable(view, view.getBackground());
    }

    /**
     * Add the Ripple effect on the drawable for the passed context.
     *
     * @param context   the context of the view.
     * @return          Drawable.
     */
    private static Drawable addForegroundDrawable(Context context) {
        // RippleDrawable exists only from Lollipop on; earlier versions use a selector drawable
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Drawable foregroundDrawable = context.getDrawable(R.drawable.rounded_rectangle_white);
            ColorStateList rippleColor = ColorStateList.valueOf(
                    context.getResources().getColor(R.color.rippleColor));
            // The rounded rectangle is passed as the content layer, so the ripple is drawn inside
            // the rounded shape.
            return new RippleDrawable(rippleColor, null, foregroundDrawable);

        } else {
            return context.getResources().getDrawable(R.drawable.browse_item_selector);
        }
    }

    /**
     * Helper method to create a Drawable.
     *
     * @param view              The view that the drawable is assigned to.
     * @param backgroundDrawable The drawable.
     * @return                  Drawable.
     */
    private static Drawable createDrawable(View view, Drawable backgroundDrawable) {
        // Views without a rippleBackground child get only the background and no foreground.
        FrameLayout rippleBackground = (FrameLayout) view.findViewById(R.id.rippleBackground);
        // The foreground is created even when no rippleBackground exists, and is then discarded.
        Drawable foregroundDrawable = addForegroundDrawable(view.getContext());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (rippleBackground == null) {
                view.setBackground(backgroundDrawable);
            } else {
                // On Lollipop and later the background goes on the outer view; older versions put
                // it on the rippleBackground child.
                view.setBackground(backgroundDrawable);
                rippleBackground.setForeground(foregroundDrawable);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (rippleBackground == null) {
                view.setBackground(backgroundDrawable);
            } else {
                rippleBackground.setForeground(foregroundDrawable);
                rippleBackground.setBackground(backgroundDrawable);
            }
        } else {
            if (rippleBackground == null) {
                // setBackground exists only from Jelly Bean on, so earlier versions use the older
                // setBackgroundDrawable.
                view.setBackgroundDrawable(backgroundDrawable);
            } else {
                rippleBackground.setForeground(foregroundDrawable);
                rippleBackground.setBackgroundDrawable(backgroundDrawable);
            }
        }

        // The caller gets the background, not the ripple foreground.
        return backgroundDrawable;
    }

    /**
     * Set the ripple color to the assigned drawable.
     *
     * @param rippleColor       Color.
     * @param view              View that the drawable is assigned to.
     */
    public static void setRippleColor(int rippleColor, View view) {
        // This method needs a rippleBackground child; without one, rippleBackground is null and
        // the next line throws.
        FrameLayout rippleBackground = (FrameLayout) view.findViewById(R.id.rippleBackground);
        Drawable foregroundDrawable = rippleBackground.getForeground();
        // Below Lollipop the foreground is a selector, not a RippleDrawable, so the color is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && foregroundDrawable instanceof RippleDrawable) {
            ColorStateList colorStateList = ColorStateList.valueOf(rippleColor);
            ((RippleDrawable) foregroundDrawable).setColor(colorStateList);
        }
    }

}
