/*
 * View holder for the clear-all row. A click on the clearAll view posts a
 * ClearAllRecentSearchEvent on the shared bus for whoever is registered to handle it.
 */
package com.torbeto.torbeto.usecases.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.utils.BusProvider;

class RecentSearchClearAllViewHolder extends AnyItemViewHolder<RecentSearchClearAll> {

    RecentSearchClearAllViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.clearAll)
    public void clearAllRecentSearch() {
        BusProvider.getInstance().post(new ClearAllRecentSearchEvent());
    }

    /**
     * The row shows no model data, so there is nothing to bind.
     */
    @Override
    public void bind(RecentSearchClearAll model) {
    }
}
