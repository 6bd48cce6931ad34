/*
 * Builds a horizontal shelf of promos. HorizontalListViewHolder supplies the list behaviour, and
 * this class fills in its hooks for the item factory, click handling, spacing and the dummy item.
 * Each promo view comes from one shared factory that inflates item_layout_promo into a
 * PromoThumbnailViewHolder. A click posts a PromoSelectedEvent on the bus from BusProvider.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolderFactory;
import com.torbeto.torbeto.usecases.browsing.PromoSelectedEvent;
import com.torbeto.torbeto.utils.BusProvider;

class PromoListViewHolder extends HorizontalListViewHolder<Promo> {

    /**
     * A single factory serves every promo shelf, since it holds no state.
     */
    private static final PromoViewHolderFactory PROMO_GROUP_VIEW_HOLDER_FACTORY = new PromoViewHolderFactory();

    PromoListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected AnyItemViewHolderFactory<Promo> getViewHolderFactory() {
        return PROMO_GROUP_VIEW_HOLDER_FACTORY;
    }

    @Override
    protected void onItemClicked(Promo promoGroup, int[] sourceShelfItemPosition) {
        // Forwards the promo together with the position array the base class supplies.
        BusProvider.getInstance().post(new PromoSelectedEvent(promoGroup, sourceShelfItemPosition));
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecor() {
        return new MultiBuyItemSpacing(itemView.getContext());
    }

    @Override
    protected Promo createDummyItem() {
        return new Promo();
    }

    private static final class MultiBuyItemSpacing extends RecyclerView.ItemDecoration {
        private final int rightMargin;
        private final int firstLeftMargin;
        private final int bottomMargin;

        private MultiBuyItemSpacing(Context context) {
            rightMargin = context.getResources().getDimensionPixelSize(R.dimen.promo_group_right_margin);
            firstLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.horizontal_product_left_margin);
            bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.promo_group_bottom_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the first item gets a left margin, while every positioned item gets right and
            // bottom margins. For example, a row of three promos starts with firstLeftMargin and
            // each card is followed by rightMargin.
            final int itemPosition = parent.getChildAdapterPosition(view);

            if (itemPosition == RecyclerView.NO_POSITION) {
                // Views without an adapter position, such as ones being removed, get no offsets at
                // all.
                outRect.setEmpty();
                return;
            } else if (itemPosition == 0) {
                outRect.left = firstLeftMargin;
            }

            outRect.right = rightMargin;
            outRect.bottom = bottomMargin;
        }
    }

    private static final class PromoViewHolderFactory implements AnyItemViewHolderFactory<Promo> {
        @Override
        public AnyItemViewHolder<Promo> createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_layout_promo, parent, false);
            return new PromoThumbnailViewHolder(view);
        }
    }
}
