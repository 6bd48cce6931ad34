/*
 * Shows one promotion as a list item: the constructor binds the title and description views, and
 * bind copies the promo's label and description into them.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.rmcustomview.RMTextView;

public class ProductDetailPromoViewHolder extends AnyItemViewHolder<Promo> {

    @BindView(R.id.title) RMTextView mTitleView;
    @BindView(R.id.description) RMTextView mDescriptionView;

    public ProductDetailPromoViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Promo promo) {
        // Both views are overwritten on every bind, so a recycled holder shows none of the
        // previous promo's text.
        mTitleView.setText(promo.getPromoLabel());
        mDescriptionView.setText(promo.getPromoDescription());
    }

}
