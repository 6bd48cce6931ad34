/*
 * Base holder that lets the adapter bind any row through bind(ProductOrFacet), whatever subtype
 * created it.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

abstract class MyListItemViewHolder extends RecyclerView.ViewHolder {
    MyListItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ProductOrFacet entry);
}
