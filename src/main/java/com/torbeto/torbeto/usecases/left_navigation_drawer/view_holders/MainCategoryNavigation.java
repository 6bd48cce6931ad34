/*
 * Describes a main-menu entry whose icon is a fixed drawable resource. It creates
 * MainCategoryViewHolder rows and ignores the uri when loading the icon. Its class id is 4; the
 * other navigation classes here use 0 to 3.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer.view_holders;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;

import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.usecases.left_navigation_drawer.CategoryNavigation;

public class MainCategoryNavigation extends CategoryNavigation {
    private static final int ID = 4;
    @DrawableRes
    private final int icon;

    /**
     * needDivider is forwarded to CategoryNavigation; the view holders read it back through
     * needsDivider() to show or hide the separator.
     */
    public MainCategoryNavigation(@DrawableRes int icon, boolean needDivider) {
        super(needDivider);
        this.icon = icon;
    }

    @DrawableRes
    private int getIcon() {
        return icon;
    }

    @Override
    public MenuItemViewHolder createViewHolder(View itemView, SlotValidation slotValidation) {
        return new MainCategoryViewHolder(itemView);
    }

    @Override
    public void loadIconInto(ImageView target, String uri) {
        // The uri argument is ignored; the icon is always the drawable given to the constructor.
        target.setImageResource(getIcon());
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
