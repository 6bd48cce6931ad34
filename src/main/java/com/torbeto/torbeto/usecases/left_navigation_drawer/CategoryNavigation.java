/*
 * Abstract drawer category entry: subclasses supply the view holder, icon loading, a class id and
 * whether it is a main category. The divider flag is fixed at construction and can only be
 * switched on later, never off.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.view.View;
import android.widget.ImageView;

import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders.MenuItemViewHolder;

public abstract class CategoryNavigation {

    private boolean needsDivider;

    protected CategoryNavigation(boolean needsDivider) {
        this.needsDivider = needsDivider;
    }

    public abstract MenuItemViewHolder createViewHolder(View view, SlotValidation slotValidation);

    public abstract void loadIconInto(ImageView imageView, String url);

    public abstract int getUniqueClassId();

    public abstract boolean isMainCategory();

    public boolean needsDivider() {
        return needsDivider;
    }

    /**
     * Package-private and one-way: there is no way to clear the flag once it is set.
     */
    void setNeedsDivider() {
        needsDivider = true;
    }
}
