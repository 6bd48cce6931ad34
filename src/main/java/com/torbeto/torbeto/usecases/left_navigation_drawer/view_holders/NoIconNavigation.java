/*
 * A category navigation with no divider that leaves the icon untouched and refuses to create a
 * main-menu row holder. It is not a main category, and its class id is 3.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.view.View;
import android.widget.ImageView;

import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.usecases.left_navigation_drawer.CategoryNavigation;

/**
 * Special case of CategoryNavigation that deliberately does not load an Icon.
 */
public class NoIconNavigation extends CategoryNavigation {
    private static final int ID = 3;

    public NoIconNavigation() {
        // Passes false where MainCategoryNavigation passes its needDivider argument, so these
        // categories never ask for a separator.
        super(false);
    }

    @Override
    public MenuItemViewHolder createViewHolder(View itemView, SlotValidation slotValidation) {
        // Any path that builds a holder from this navigation throws, which keeps these categories
        // out of the main menu.
        throw new IllegalStateException("NoIconNavigation should not be used for categories that appear in the main menu.");
    }

    @Override
    public void loadIconInto(ImageView target, String uri) {

    }

    @Override
    public int getUniqueClassId() {
        return ID;
    }

    @Override
    public boolean isMainCategory() {
        return false;
    }
}
