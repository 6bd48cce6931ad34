/*
 * Horizontal list of promos built on HorizontalListViewHolder. It supplies a factory that creates
 * promo item holders flagged as in the bundle screen, a spacing decoration, and an empty Promo as
 * the dummy item. When an item is clicked, it posts a PromoSelectedEvent carrying the item and its
 * screen location on the bus.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.sale.HorizontalListViewHolder;
import com.torbeto.torbeto.usecases.browsing.sale.ItemSet;
import com.torbeto.torbeto.utils.BusProvider;

public class GwpViewHolder extends HorizontalListViewHolder<Promo> {

    /**
     * One stateless factory is shared by every instance.
     */
    private static final GwpProductItemViewHolderFactory PRODUCT_VIEW_HOLDER_FACTORY = new GwpProductItemViewHolderFactory();

    public GwpViewHolder(View itemView, String certificateCaption) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ItemSet itemSet) {
        super.bind(itemSet);
    }

    @Override
    protected AnyItemViewHolderFactory<Promo> getViewHolderFactory() {
        return PRODUCT_VIEW_HOLDER_FACTORY;
    }

    @Override
    protected void onItemClicked(Promo item, int[] location) {
        // Subscribers receive the clicked promo along with the location array passed in.
        BusProvider.getInstance().post(new PromoSelectedEvent(item, location));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecor() {
        return new ItemDecoration(itemView.getContext());
    }

    @Override
    protected Promo createDummyItem() {
        return new Promo();
    }

    private static final class ItemDecoration extends RecyclerView.ItemDecoration {

        private final int margin;

        private ItemDecoration(Context context) {
            // The margin is read once, in pixels, when the decoration is created.
            margin = context.getResources().getDimensionPixelSize(R.dimen.multi_buy_product_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // NO_POSITION means the view has no adapter position, for example while it is being
            // removed, so it gets no offsets.
            if (pos == RecyclerView.NO_POSITION) {
                outRect.setEmpty();
                return;
            }

            // With a margin of 8px, the first item gets 16 left, 8 right and 8 bottom. Later items
            // get 8 left, so the gap between neighbours is also 16 (8 right plus 8 left).
            if (pos == 0) {
                outRect.left = margin * 2;
            } else {
                outRect.left = margin;
            }
            outRect.right = margin;
            outRect.bottom = margin;
        }

    }

    public static class GwpProductItemViewHolderFactory implements AnyItemViewHolderFactory<Promo> {

        @Override
        public AnyItemViewHolder<Promo> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_layout_product_promo_gwp_item, parent, false);
            // Every item built here is flagged as being in the bundle screen.
            return new GwpPromoItemViewHolder(view, true);
        }

    }
}
