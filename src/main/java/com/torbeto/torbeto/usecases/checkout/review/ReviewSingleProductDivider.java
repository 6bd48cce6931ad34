/*
 * Draws a fixed divider row from item_layout_cart_review_divider, used between single products in
 * the review list. It carries no data, so bind does nothing and the holder only wraps the inflated
 * view.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.support.annotation.NonNull;
import android.view.View;

import com.torbeto.torbeto.R;
import com.xwray.groupie.Item;
import com.xwray.groupie.ViewHolder;

/**
 * Review product divider
 */
public class ReviewSingleProductDivider extends Item<ReviewSingleProductDivider.ReviewSingleProductDividerVh> {

    @Override
    public void bind(@NonNull ReviewSingleProductDividerVh holder, int position) {

    }

    @NonNull
    @Override
    public ReviewSingleProductDividerVh createViewHolder(@NonNull View itemView) {
        return new ReviewSingleProductDividerVh(itemView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_layout_cart_review_divider;
    }

    static class ReviewSingleProductDividerVh extends ViewHolder {

        ReviewSingleProductDividerVh(View itemView) {
            super(itemView);
        }
    }
}
