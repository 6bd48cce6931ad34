/*
 * Builds a horizontal shelf of products inside the sale list, on top of HorizontalListViewHolder.
 * Product cards come from a ProductViewHolderFactory using item_layout_sale_shelf, this shelf's
 * screen URI and one add-to-cart sender per shelf. Clicking a product posts a ProductSelectedEvent
 * that carries the shelf title, the position array and the sale analytics screen name.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AddToCartAnalyticsEventSender;
import com.torbeto.torbeto.events.ProductSelectedEvent;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.ProductViewHolderFactory;
import com.torbeto.torbeto.utils.BusProvider;

public class SaleShelfProductViewHolder extends HorizontalListViewHolder<Product> {

    /**
     * Screen name from the factory, such as "/sales/summer", or empty when the set had no URI.
     */
    private final String screenUri;
    private final AddToCartAnalyticsEventSender mSender;

    SaleShelfProductViewHolder(View itemView, @NonNull String screenUri) {
        super(itemView);
        this.screenUri = screenUri;
        mSender = new AddToCartAnalyticsEventSender();
    }

    @Override
    protected AnyItemViewHolderFactory<Product> getViewHolderFactory() {
        // Builds a new factory on each call, unlike the shared promo factory, but every factory
        // reuses this shelf's sender.
        return new ProductViewHolderFactory(false, mSender, R.layout.item_layout_sale_shelf, screenUri);
    }

    @Override
    protected void onItemClicked(Product product, int[] sourceShelfItemPosition) {
        // getTitle comes from the base class and names the shelf in the event.
        BusProvider.getInstance().post(new ProductSelectedEvent(product, getTitle(), sourceShelfItemPosition, OnSaleFragment.ANALYTICS_SCREEN_NAME));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecor() {
        return new ItemSpacing(itemView.getContext());
    }

    @Override
    protected Product createDummyItem() {
        return new Product();
    }

    private static final class ItemSpacing extends RecyclerView.ItemDecoration {
        private final int firstLeftMargin;
        private final int rightMargin;
        private final int bottomMargin;

        private ItemSpacing(Context context) {
            this.firstLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.sale_shelf_left_margin);
            this.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.sale_shelf_right_margin);
            this.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.sale_shell_bottom_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first product gets a left margin, while every positioned product gets
            // bottom and right margins; views without a position get empty offsets.
            final int itemPosition = parent.getChildAdapterPosition(view);

            if (itemPosition == RecyclerView.NO_POSITION) {
                outRect.setEmpty();
                return;
            } else if (itemPosition == 0) {
                outRect.left = firstLeftMargin;
            }

            outRect.bottom = bottomMargin;
            outRect.right = rightMargin;
        }
    }
}
