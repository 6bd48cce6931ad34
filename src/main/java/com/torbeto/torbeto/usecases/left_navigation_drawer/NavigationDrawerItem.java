/*
 * Holds one drawer entry as an immutable category, list position and item type, which
 * NavigationDrawerItemList uses to order entries and to reject duplicates.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.NonNull;

import com.torbeto.torbeto.models.Category;

public class NavigationDrawerItem {
    private final Category mCategory;
    private final int mPosition;
    private final NavigationDrawerItemType mType;

    public NavigationDrawerItem(@NonNull Category category, int position, @NonNull NavigationDrawerItemType type) {
        // Zero is a valid position; only negative values are rejected, so positions always start
        // at 0.
        if (position < 0) {
            throw new IllegalStateException("Invalid mPosition");
        }
        this.mCategory = category;
        this.mPosition = position;
        this.mType = type;
    }

    public int getPosition() {
        return mPosition;
    }

    public Category getCategory() {
        return mCategory;
    }

    public NavigationDrawerItemType getType(){
        return mType;
    }
}
