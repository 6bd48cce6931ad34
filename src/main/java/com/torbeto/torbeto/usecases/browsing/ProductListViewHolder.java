/*
 * Row holder for a horizontal list of Product items built on HorizontalListViewHolder. It supplies
 * the product-specific parts: a factory that inflates item_layout_product_horizontal into
 * ProductViewHolder cells with the screen URI, an item decoration for spacing, an empty
 * placeholder Product, and a click handler. The handler posts a ProductSelectedEvent on the bus
 * with the row title, click position and screen name.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.sale.HorizontalListViewHolder;
import com.torbeto.torbeto.usecases.browsing.sale.ItemSet;
import com.torbeto.torbeto.utils.BusProvider;

public class ProductListViewHolder extends HorizontalListViewHolder<Product> {

    @NonNull private final ProductViewHolderFactory productViewHolderFactory;
    private final String currentScreenName;

    public ProductListViewHolder(View itemView, String currentScreenName, @NonNull String currentScreenUri) {
        super(itemView);
        this.currentScreenName = currentScreenName;
        // Built once per row holder and returned on every getViewHolderFactory call. The screen
        // URI goes to each cell, while the screen name is used only for click events.
        this.productViewHolderFactory = new ProductViewHolderFactory(currentScreenUri);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ItemSet itemSet) {
        super.bind(itemSet);
    }

    @Override
    protected AnyItemViewHolderFactory<Product> getViewHolderFactory() {
        return productViewHolderFactory;
    }

    @Override
    protected void onItemClicked(Product item, int[] clickPosition) {
        BusProvider.getInstance().post(new ProductSelectedEvent(item, getTitle(), clickPosition, currentScreenName));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecor() {
        return new ItemDecoration(itemView.getContext());
    }

    @Override
    protected Product createDummyItem() {
        return new Product();
    }

    private static final class ItemDecoration extends RecyclerView.ItemDecoration {

        private final int margin;

        private ItemDecoration(Context context) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.multi_buy_product_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // NO_POSITION means the view currently has no adapter position, so it gets no offsets.
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                outRect.setEmpty();
            } else {
                // The first cell gets a double left margin. If margin is 8 px, the first cell is
                // inset 16 px, and each cell has 8 px right and bottom. Neighbouring cells are
                // then 16 px apart, matching the outer inset.
                if (position == 0) {
                    outRect.left = margin * 2;
                } else {
                    outRect.left = margin;
                }
                outRect.right = margin;
                outRect.bottom = margin;
            }
        }
    }

    private static class ProductViewHolderFactory implements AnyItemViewHolderFactory<Product> {

        private final String screenUri;

        ProductViewHolderFactory(@NonNull String screenUri) {
            this.screenUri = screenUri;
        }

        @Override
        public AnyItemViewHolder<Product> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflated without attaching to the parent, because RecyclerView adds the cell view
            // itself.
            View itemView = inflater.inflate(R.layout.item_layout_product_horizontal, parent, false);
            return new ProductViewHolder(itemView, true, screenUri);
        }
    }
}
