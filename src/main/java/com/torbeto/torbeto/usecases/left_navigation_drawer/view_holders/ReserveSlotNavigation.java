/*
 * A main-category navigation that keeps the inherited drawable icon and divider flag but builds
 * ReserveSlotViewHolder, passing on the SlotValidation it is given; its class id is 1.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.support.annotation.DrawableRes;
import android.view.View;

import com.torbeto.torbeto.models.SlotValidation;

public class ReserveSlotNavigation extends MainCategoryNavigation {
    private static final int ID = 1;

    public ReserveSlotNavigation(@DrawableRes int icon, boolean needDivider) {
        super(icon, needDivider);
    }

    @Override
    public MenuItemViewHolder createViewHolder(View itemView, SlotValidation slotValidation) {
        // slotValidation may be null; the holder then shows the plain category title.
        return new ReserveSlotViewHolder(itemView, slotValidation);
    }

    @Override
    public int getUniqueClassId() {
        return ID;
    }

    @Override
    public boolean isMainCategory() {
        return true;
    }
}
