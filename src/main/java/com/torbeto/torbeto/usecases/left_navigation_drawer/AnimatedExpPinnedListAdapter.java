package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.view.View;

import com.torbeto.torbeto.ui.views.AnimatedExpandableListView;

/**
 * Adds the pinned header hook to the animated expandable list adapter. The header's look is driven
 * by the group position and an alpha.
 */
public abstract class AnimatedExpPinnedListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Configures the pinned header view to match a given expandable list
     * position.
     *
     * @param header Pinned header view.
     * @param position Group index position (first position start with value 0).
     * @param alpha Pinned alpha.
     */
    public abstract void configurePinnedHeader(View header, int position, int alpha);
}
