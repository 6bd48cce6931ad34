/*
 * Renders a PromoBundle as a horizontal row of fixed-size product thumbnails, rebuilding the row
 * on each bind. A slot's thumbnail is activated and loaded through Picasso only when its product
 * has a list image. At most one plus-free label is added, after the slot that precedes the first
 * free slot with a predecessor, and plus icons follow slots marked last in their group. Once the
 * free label is placed, no further separator of either kind is added.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.ApiConstants;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.squareup.picasso.Picasso;

class ProductThumbnailViewHolder extends AnyItemViewHolder<PromoBundle> {

    ProductThumbnailViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(PromoBundle model) {
        LinearLayout container = (LinearLayout)itemView;
        // Needed because a recycled holder still holds the previous bundle's views.
        container.removeAllViews();
        Context context = itemView.getContext();
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        boolean plusSignAdded = false;
        for (PromoBundle.Slot slot : model.getSlots()) {
            ImageView thumb = (ImageView) layoutInflater.inflate(R.layout.item_layout_promo_thumbnail, container, false);
            thumb.setActivated(false);

            int thumbSize = context.getResources().getDimensionPixelOffset(R.dimen.promo_thumbnail_size);
            int margin = context.getResources().getDimensionPixelOffset(R.dimen.margin_smallest);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
            params.leftMargin = margin;
            params.rightMargin = margin;
            container.addView(thumb, params);

            boolean hasImage = slot.hasProduct() && slot.product.getListViewImage() != null;
            if (hasImage) {
                Picasso.with(context).load(ApiConstants.getImageUrl(slot.product.getListViewImage().getName(), ApiConstants.CurrentView.PRODUCT_CELL)).into(thumb);
            }
            thumb.setActivated(hasImage);

            // Looks ahead one slot to decide whether the free label goes after this thumbnail.
            int indexOfNextSlot = model.getSlots().indexOf(slot) + 1;

            // Example: with slots A, B (last in group), C (free), A gets nothing after it; B gets
            // the free label, and continue skips its plus icon; C gets nothing because
            // plusSignAdded is now set.
            if (indexOfNextSlot < model.getSlots().size() && !plusSignAdded && model.getSlots().get(indexOfNextSlot).isFreeSlot) {
                addPlusFreeLabel(container, layoutInflater, margin, hasImage);
                plusSignAdded = true;
                continue;
            }

            // Skipped once the free label exists, so later group boundaries get no plus icon.
            if (!plusSignAdded && slot.mLastInGroup) {
                addPlusIcon(container, context, layoutInflater, thumbSize, margin, hasImage);
            }
        }
    }

    /**
     * Width comes from margin_small and height equals the thumbnail size, so the icon lines up
     * with the row.
     */
    private void addPlusIcon(LinearLayout container, Context context, LayoutInflater layoutInflater, int thumbSize, int margin, boolean hasImage) {
        int plusSize = context.getResources().getDimensionPixelOffset(R.dimen.margin_small);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(plusSize, thumbSize);
        params.leftMargin = margin;
        params.rightMargin = margin;
        View plusView = layoutInflater.inflate(R.layout.item_layout_promo_plus_icon, container, false);
        container.addView(plusView, params);
        plusView.setActivated(hasImage);
    }

    /**
     * Wraps its content instead of using a fixed size, and takes the activated state of the
     * thumbnail before it.
     */
    private void addPlusFreeLabel(LinearLayout container, LayoutInflater layoutInflater, int margin, boolean hasImage) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        View plusView = layoutInflater.inflate(R.layout.item_layout_promo_plus_free_icon, container, false);
        container.addView(plusView, params);
        plusView.setActivated(hasImage);
    }
}
