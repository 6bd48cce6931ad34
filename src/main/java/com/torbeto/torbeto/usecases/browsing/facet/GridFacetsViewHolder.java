/*
 * Shows a FacetList as a nested grid, with the holder's item view itself being the RecyclerView.
 * The constructor prepares a shared spacing decoration, sets a grid layout manager whose column
 * count comes from resources, and installs an adapter that forwards item clicks. bind attaches the
 * shared decoration and replaces the adapter's items with the list's facets. onUnbind detaches the
 * decoration again.
 */
package com.torbeto.torbeto.usecases.browsing.facet;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemAdapter;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.ItemClickListener;

public class GridFacetsViewHolder extends AnyItemViewHolder<FacetList> {

    /**
     * One stateless factory serves every holder and bind call.
     */
    private static final GridFacetViewHolderFactory GRID_FACET_VIEW_HOLDER_FACTORY = new GridFacetViewHolderFactory();

    /**
     * Static, so one decoration is shared by every instance; it is rebuilt when the column count changes.
     */
    private static RecyclerView.ItemDecoration sGridFacetDecoration;
    /**
     * The column count the shared decoration was last built for.
     */
    private static int sGridFacetColumnCount;

    private final AnyItemAdapter mAdapter;
    private final RecyclerView mRecyclerView;

    public GridFacetsViewHolder(View itemView, ItemClickListener<UniqueModel> clickListener) {
        super(itemView);
        Context context = itemView.getContext();

        mAdapter = new AnyItemAdapter(itemView.getContext());
        // The item view must be a RecyclerView, otherwise this cast throws ClassCastException.
        mRecyclerView = (RecyclerView) itemView;

        initDecorations(context);
        initLayoutManager(context);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(clickListener);
    }

    private void initLayoutManager(Context context) {
        int columnCount = context.getResources().getInteger(R.integer.facet_column_count);
        GridLayoutManager layoutManager = new GridLayoutManager(context, columnCount);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    private void initDecorations(Context context) {
        int columnCount = context.getResources().getInteger(R.integer.facet_column_count);
        // A decoration built for 2 columns is replaced when resources now give 3, so edge spacing
        // matches the layout manager's column count.
        if (sGridFacetDecoration == null || sGridFacetColumnCount != columnCount) {
            sGridFacetDecoration = new FacetGridItemDecoration(context, columnCount);
            sGridFacetColumnCount = columnCount;
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Pairs with the addItemDecoration call in bind.
        mRecyclerView.removeItemDecoration(sGridFacetDecoration);
    }

    @Override
    public void bind(FacetList item) {
        mRecyclerView.addItemDecoration(sGridFacetDecoration);
        // Clearing first keeps facets from a previously bound list from staying in the grid.
        mAdapter.clearItems();
        mAdapter.mergeItems(item.getFacets(), GRID_FACET_VIEW_HOLDER_FACTORY);
    }
}
