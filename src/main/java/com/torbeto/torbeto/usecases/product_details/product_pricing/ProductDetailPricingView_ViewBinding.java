package com.torbeto.torbeto.usecases.product_details.product_pricing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

/**
 * Binds ProductDetailPricingView's savings and price text views by id, and unbind nulls both
 * fields.
 */
public class ProductDetailPricingView_ViewBinding implements Unbinder {
  private ProductDetailPricingView target;

  @UiThread
  public ProductDetailPricingView_ViewBinding(ProductDetailPricingView target) {
    // The target view itself is the root searched for the ids.
    this(target, target);
  }

  @UiThread
  public ProductDetailPricingView_ViewBinding(ProductDetailPricingView target, View source) {
    this.target = target;

    // Throws if either id is missing or its view is not an RMTextView.
    target.savingsLabel = Utils.findRequiredViewAsType(source, R.id.savings, "field 'savingsLabel'", RMTextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailPricingView target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.savingsLabel = null;
    target.productPrice = null;
  }
}
