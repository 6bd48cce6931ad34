/*
 * Binds the title and description views of ProductDetailPromoViewHolder when ButterKnife.bind runs
 * in its constructor. unbind clears both fields and throws if called a second time.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appboy.ui.R;
import com.torbeto.rmcustomview.RMTextView;

public class ProductDetailPromoViewHolder_ViewBinding implements Unbinder {

    private ProductDetailPromoViewHolder target;

    @UiThread
    public ProductDetailPromoViewHolder_ViewBinding(ProductDetailPromoViewHolder target, View view) {
        this.target = target;
        // The lookup fails with the quoted field description if the view is missing or is not an
        // RMTextView.
        target.mTitleView = Utils.findRequiredViewAsType(view, R.id.title,
                "field 'mTitleView'", RMTextView.class);
        // The description id is taken from the app's own R class, written out in full.
        target.mDescriptionView = Utils.findRequiredViewAsType(view, com.torbeto.torbeto.R.id.description,
                "field 'mDescriptionView'", RMTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailPromoViewHolder target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleView = null;
        target.mDescriptionView = null;
    }
}
