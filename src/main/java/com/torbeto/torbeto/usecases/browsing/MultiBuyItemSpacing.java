package com.torbeto.torbeto.usecases.browsing;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Decoration that gives Multi-Buy's grid items no extra offsets
 */
public final class MultiBuyItemSpacing extends RecyclerView.ItemDecoration {

    /**
     * Clears any offsets so items sit edge to edge.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.setEmpty();
    }

}
