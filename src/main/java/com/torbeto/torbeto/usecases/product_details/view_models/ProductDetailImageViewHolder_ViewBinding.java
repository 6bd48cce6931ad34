/*
 * Looks up the five views of ProductDetailImageViewHolder under a given root, assigns them to its
 * fields, and nulls each one again on unbind.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.product_details.ProductImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class ProductDetailImageViewHolder_ViewBinding implements Unbinder {
  private ProductDetailImageViewHolder target;

  @UiThread
  public ProductDetailImageViewHolder_ViewBinding(ProductDetailImageViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView returns a plain View with no type check. The AsType variant also checks the
    // class, and both throw when the id is not found.
    target.mProductImageLayout = Utils.findRequiredView(source, R.id.product_image_layout, "field 'mProductImageLayout'");
    target.mProductImageViewPager = Utils.findRequiredViewAsType(source, R.id.productViewPager, "field 'mProductImageViewPager'", ProductImageViewPager.class);
    target.mProductImagePageIndicator = Utils.findRequiredViewAsType(source, R.id.productImageIndicator, "field 'mProductImagePageIndicator'", CirclePageIndicator.class);
    target.mLabelLayout = Utils.findRequiredView(source, R.id.label_layout, "field 'mLabelLayout'");
    target.mProductLabel = Utils.findRequiredViewAsType(source, R.id.labelTextView, "field 'mProductLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailImageViewHolder target = this.target;
    // A second unbind throws IllegalStateException, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductImageLayout = null;
    target.mProductImageViewPager = null;
    target.mProductImagePageIndicator = null;
    target.mLabelLayout = null;
    target.mProductLabel = null;
  }
}
