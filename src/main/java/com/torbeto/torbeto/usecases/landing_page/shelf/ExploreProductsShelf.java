/*
 * Shows one shelf of products as a horizontally scrolling list, with the shelf's name as a title.
 * The constructor binds the views and tags the shared add-to-cart sender with a fixed shelf
 * tracking component. It then wires an adapter whose click listener posts a ProductSelectedEvent
 * on the bus, but only for Product items. bind() rebuilds the list only when the incoming model
 * differs from the last one, feeding the products through a cell factory that reuses the same
 * sender. The nested ItemSpacing decoration gives the first cell an extra left inset and every
 * cell a right and bottom inset.
 */
package com.torbeto.torbeto.usecases.landing_page.shelf;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appboy.ui.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.analytics.clickstream.ClickstreamComponent;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.UniqueModel;
import com.torbeto.torbeto.recyclerview.AnyItemAdapter;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.ItemClickListener;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolderFactory;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.rmcustomview.RMTextView;

public class ExploreProductsShelf extends AnyItemViewHolder<ShelfViewModel> {

    /**
     * Filled in by ButterKnife.bind in the constructor, so it stays null until that call returns.
     */
    @BindView(com.torbeto.torbeto.R.id.productList) RecyclerView productList;

    private final String screenUri;

    private final AddToCartAnalyticsEventSender mSender;

    private final AnyItemAdapter adapter;

    public ExploreProductsShelf(View view, AddToCartAnalyticsEventSender sender, @NonNull
            String screenUri) {
        super(view);
        // Must run before anything touches productList or mTitle; the setup calls below would
        // otherwise hit null fields.
        ButterKnife.bind(this, view);
        this.screenUri = screenUri;
        // hardcoded: this shelf is only used for Top Picks
        final ClickstreamComponent component = new ClickstreamComponent(ClickstreamComponent
                .ComponentType.SHELF, ClickstreamComponent.ComponentName.TOP_PICKS);
        mSender = sender;
        // The same sender is later handed to the product cell factory in bind(), so cells created
        // for this shelf report under this component.
        mSender.setCurrentTrackingComponent(component);

        productList.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        adapter = new AnyItemAdapter(productList.getContext());
        adapter.setOnItemClickListener(new ItemClickListener<UniqueModel>() {
            @Override
            public void onItemClick(UniqueModel item, float x, float y) {
                // Click coordinates are truncated to whole pixels, for example 12.7f becomes 12.
                int[] productOnClickCoordinates = new int[2];
                productOnClickCoordinates[0] = (int) x;
                productOnClickCoordinates[1] = (int) y;
                // Clicks on any item that is not a Product are ignored and post nothing.
                if (item instanceof Product) {
                    // Each click gets a fresh sender that records the shelf as the previous
                    // component, leaving the shared mSender's current component untouched.
                    AddToCartAnalyticsEventSender selectedSender =
                            new AddToCartAnalyticsEventSender();
                    selectedSender.setPreviousTrackingComponent(component);
                    BusProvider.getInstance().post(new ProductSelectedEvent(
                            (Product) item
                            , null
                            , productOnClickCoordinates
                            , selectedSender
                    ));
                }
            }
        });
        productList.setLayoutManager(linearLayoutManager);
        productList.addItemDecoration(new ItemSpacing(view.getContext()));
        productList.setAdapter(adapter);
        // Stops the list from passing nested scroll events to its scrolling parent.
        productList.setNestedScrollingEnabled(false);
    }

    /**
     * Last model shown; null until the first bind, so the first call always rebuilds.
     */
    private ShelfViewModel mData;
    @BindView(R.id.title) protected RMTextView mTitle;
    @Override
    public void bind(ShelfViewModel data) {
        // Equal models skip the clear-and-merge, keeping the existing cells. A null data argument
        // would throw here.
        if (data.equals(mData)) {
            return;
        }
        // Clearing first keeps products from a previously bound shelf from mixing with the new
        // ones.
        adapter.clearItems();
        mData = data;
        // A new factory is built on every rebuild, using the sale shelf cell layout and the
        // tracking sender set up in the constructor.
        ProductViewHolderFactory factory = new ProductViewHolderFactory(false, mSender, com.torbeto.torbeto.R
                .layout.item_layout_sale_shelf, screenUri);

        adapter.mergeItems(mData.getProducts(), factory);
        mTitle.setText(mData.getName());
    }

    private static final class ItemSpacing
            extends RecyclerView.ItemDecoration {
        private final int firstLeftMargin;
        private final int rightMargin;
        private final int bottomMargin;

        /**
         * Reads all three insets from dimension resources once, converted to whole pixels.
         */
        private ItemSpacing(Context context) {
            firstLeftMargin = context.getResources()
                    .getDimensionPixelSize(com.torbeto.torbeto.R.dimen.sale_shelf_left_margin);
            rightMargin = context.getResources()
                    .getDimensionPixelSize(com.torbeto.torbeto.R.dimen.sale_shelf_right_margin);
            bottomMargin = context.getResources()
                    .getDimensionPixelSize(com.torbeto.torbeto.R.dimen.sale_shell_bottom_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
            final int position = parent.getChildAdapterPosition(view);
            // Views without an adapter position, such as ones being removed, get no insets at all.
            if (position == RecyclerView.NO_POSITION) {
                outRect.setEmpty();
                return;
            }
            // Only the first cell gets a left inset, while every cell gets the right and bottom
            // ones. With a left inset of 16 and a right inset of 8, the list starts 16 from its
            // edge and neighbouring cells sit 8 apart.
            if (position == 0) {
                outRect.left = firstLeftMargin;
            }
            outRect.bottom = bottomMargin;
            outRect.right = rightMargin;
        }
    }

}
