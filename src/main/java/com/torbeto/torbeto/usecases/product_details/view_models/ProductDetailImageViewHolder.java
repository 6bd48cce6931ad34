/*
 * Fills the top of a product detail page with a paged image carousel with a circle indicator, and
 * a status badge. bind pulls the product out of the ProductFacade and feeds both parts from it.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.Product;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.recyclerview.AnyItemViewHolder;
import com.torbeto.torbeto.usecases.product_details.ProductImageAdapter;
import com.torbeto.torbeto.usecases.product_details.ProductImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class ProductDetailImageViewHolder extends AnyItemViewHolder<ProductFacade> {
    /**
     * Pages kept alive on each side of the visible one.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 3;

    @BindView(R.id.label_layout)
    protected View mLabelLayout;

    @BindView(R.id.labelTextView)
    protected TextView mProductLabel;

    @BindView(R.id.product_image_layout)
    protected View mProductImageLayout;

    @BindView(R.id.productViewPager)
    protected ProductImageViewPager mProductImageViewPager;

    @BindView(R.id.productImageIndicator)
    protected CirclePageIndicator mProductImagePageIndicator;

    public ProductDetailImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ProductFacade productFacade) {
        Product product = productFacade.getProduct();

        bindProductImageViewPager(product);
        bindProductLabel(product);
    }

    private void bindProductImageViewPager(Product product) {
        // A new adapter is built from the product's display images on every bind; the pager
        // receives both the adapter and the indicator through its store methods.
        ProductImageAdapter adapter = new ProductImageAdapter(getContext(), product.getDisplayImage());
        mProductImageViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        mProductImageViewPager.storeAdapter(adapter);
        mProductImageViewPager.storeIndicator(mProductImagePageIndicator);
        mProductImagePageIndicator.setSnap(true);
    }

    /**
     * Sold-out wins over new, so a product that is both shows only the sold-out badge. With
     * neither flag the label is set to GONE and takes no space.
     */
    private void bindProductLabel(final Product product) {
        if (product.isSoldOut()) {
            mProductLabel.setVisibility(View.VISIBLE);
            mProductLabel.setText(R.string.sold_out);
            mProductLabel.setBackgroundResource(R.drawable.rounded_rectangle_product_soldout);
        } else if (product.isNew()) {
            mProductLabel.setVisibility(View.VISIBLE);
            mProductLabel.setBackgroundResource(R.drawable.rounded_rectangle_product_new);
            mProductLabel.setText(R.string.new_products);
        } else {
            mProductLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first promo, or null when the list is null or empty.
     */
    @Nullable
    private Promo getPromo(Product product) {
        return product.getPromos() != null && product.getPromos().size() > 0 ? product.getPromos().get(0) : null;
    }

    private Context getContext() {
        return itemView.getContext();
    }

}
