/*
 * Creates the grid layout manager for browsing: the horizontal style gives a horizontally
 * scrolling single-row grid and ignores the column count, while the vertical style gives a
 * vertical grid with that many columns.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Holds knowledge about creating the LayoutManager which fits for browsing.
 */
public class BrowseLayoutManagerProvider{

    enum LayoutStyle{
        HORIZONTAL_STYLE,
        VERTICAL_STYLE
    }

    GridLayoutManager provideGridLayoutManager(Context context, LayoutStyle layoutStyle, int columnCount){
        if (layoutStyle == LayoutStyle.HORIZONTAL_STYLE) {
            return new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        } else {
            return new GridLayoutManager(context, columnCount);
        }
    }
}
