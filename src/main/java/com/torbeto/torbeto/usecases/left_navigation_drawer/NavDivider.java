/*
 * Groupie item that shows the drawer divider layout. It carries no data, so binding does nothing
 * and the holder is a bare wrapper around the view.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import android.support.annotation.NonNull;
import android.view.View;

import com.torbeto.torbeto.R;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

public class NavDivider extends Item<NavDivider.NavDividerVh> {

    @NonNull
    @Override
    public NavDividerVh createViewHolder(@NonNull View itemView) {
        return new NavDividerVh(itemView);
    }

    @Override
    public void bind(@NonNull NavDividerVh viewHolder, int position) {

    }

    @Override
    public int getLayout() {
        return R.layout.nav_drawer_divider_layout;
    }

    static class NavDividerVh extends ViewHolder {

        NavDividerVh(View itemView) {
            super(itemView);
        }
    }
}
