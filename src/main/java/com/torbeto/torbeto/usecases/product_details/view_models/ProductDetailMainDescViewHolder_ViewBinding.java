/*
 * Binds the views of ProductDetailMainDescViewHolder by id when ButterKnife.bind runs in its
 * constructor. Each lookup requires the view to exist with the expected type, and the error text
 * names the field. The save-to-list and notify-me buttons also get debounced click listeners that
 * call the holder's handlers. unbind nulls every bound field and detaches both listeners; a second
 * call throws IllegalStateException.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.buttons.AddToCartProductDetailPage;
import com.torbeto.torbeto.usecases.product_details.product_pricing.ProductDetailPricingComponentView;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class ProductDetailMainDescViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private ProductDetailMainDescViewHolder target;

    @UiThread
    public ProductDetailMainDescViewHolder_ViewBinding(ProductDetailMainDescViewHolder target, View view) {
        this.target = target;
        // findRequiredViewAsType fails with the quoted field description if the id is absent or
        // the view has another type.
        target.mStoreName = Utils.findRequiredViewAsType(view, R.id.storeName,
                "field 'mStoreName'", RMTextView.class);
        target.mProductName = Utils.findRequiredViewAsType(view, R.id.productName,
                "field 'mProductName'", RMTextView.class);
        target.mProductSize = Utils.findRequiredViewAsType(view, R.id.productSize,
                "field 'mProductSize'", TextView.class);
        target.mAlternateLink = Utils.findRequiredViewAsType(view, R.id.alternateLink,
                "field 'mAlternateLink'", TextView.class);
        target.layoutToHide = Utils.findRequiredViewAsType(view, R.id.layout_to_hide,
                "field 'layoutToHide'", LinearLayout.class);
        target.mAnotherSeller = Utils.findRequiredViewAsType(view, R.id.anotherSeller,
                "field 'mAnotherSeller'", TextView.class);
        target.mPricingComponent = Utils.findRequiredViewAsType(view, R.id.pricingComponent,
                "field 'mPricingComponent'", ProductDetailPricingComponentView.class);
        // The button view is kept both to set the click listener and to clear that listener in
        // unbind.
        View view2131231523;
        view2131231523 = Utils.findRequiredView(view, R.id.saveToListButton,
                "field 'mSaveToListButton' and method 'onSaveToListButtonClicked'");
        target.mSaveToListButton = Utils.castView(view2131231523, R.id.saveToListButton,
                "field 'mSaveToListButton'", RMButton.class);
        this.view2131231523 = view2131231523;
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // has run, so a quick double tap calls the handler once.
        view2131231523.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveToListButtonClicked();
            }
        });
        View view2131231357;
        view2131231357 = Utils.findRequiredView(view, R.id.notifyMe,
                "field 'mNotifyMeButton' and method 'onNotifyMeButtonClicked'");
        target.mNotifyMeButton = Utils.castView(view2131231357, R.id.notifyMe,
                "field 'mNotifyMeButton'", RMButton.class);
        this.view2131231357 = view2131231357;
        view2131231357.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNotifyMeButtonClicked();
            }
        });
        target.mAddToCartButton = Utils.findRequiredViewAsType(view, R.id.addToCartButton,
                "field 'mAddToCartButton'", AddToCartProductDetailPage.class);
    }

    /**
     * References kept only so unbind can remove the two click listeners.
     */
    private View view2131231523;
    private View view2131231357;

    @Override
    @CallSuper
    public void unbind() {
        ProductDetailMainDescViewHolder target = this.target;
        // Guards against a second unbind, which would find target already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a later unbind call fails fast.
        this.target = null;

        target.mStoreName = null;
        target.mProductName = null;
        target.mProductSize = null;
        target.mAlternateLink = null;
        target.layoutToHide = null;
        target.mAnotherSeller = null;
        target.mPricingComponent = null;
        target.mSaveToListButton = null;
        target.mNotifyMeButton = null;
        target.mAddToCartButton = null;

        // Removes the listeners so the button views no longer reference the holder.
        view2131231523.setOnClickListener(null);
        view2131231523 = null;
        view2131231357.setOnClickListener(null);
        view2131231357 = null;
    }
}
