/*
 * Draws a facet header row, showing the facet name and a plural-aware product count. removeItem in
 * the adapter lowers that count and asks for a rebind.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

class MyListFacetViewHolder extends MyListItemViewHolder {
    @BindView(R.id.title)
    protected RMTextView title;
    @BindView(R.id.count)
    protected RMTextView count;

    public MyListFacetViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(ProductOrFacet item) {
        title.setText(item.mFacet.getName());
        int productCount = item.mFacet.getCount();
        // productCount both chooses the plural form and fills the format argument, so a count of 1
        // and a count of 3 can get different wording.
        String formatString = itemView.getResources().getQuantityString(R.plurals.products, productCount, productCount);
        count.setText(formatString);
    }
}
