/*
 * Binds the five view fields of a checkout review row holder to their views inside a source view,
 * and later clears them. The constructor looks up each view by id and casts it to the expected
 * type, failing when a view is missing or has another type. unbind nulls the fields and the stored
 * target, so each binding can be unbound only once.
 */
package com.torbeto.torbeto.usecases.checkout.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class ReviewSingleProductItem$ReviewSingleProductItemVh_ViewBinding implements Unbinder {
  private ReviewSingleProductItem.ReviewSingleProductItemVh target;

  @UiThread
  public ReviewSingleProductItem$ReviewSingleProductItemVh_ViewBinding(ReviewSingleProductItem.ReviewSingleProductItemVh target,
      View source) {
    this.target = target;

    target.productImage = Utils.findRequiredViewAsType(source, R.id.image_product, "field 'productImage'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'productName'", TextView.class);
    target.productSize = Utils.findRequiredViewAsType(source, R.id.tv_product_size, "field 'productSize'", TextView.class);
    target.productQty = Utils.findRequiredViewAsType(source, R.id.tv_product_qty, "field 'productQty'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'productPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewSingleProductItem.ReviewSingleProductItemVh target = this.target;
    // A second unbind call finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImage = null;
    target.productName = null;
    target.productSize = null;
    target.productQty = null;
    target.productPrice = null;
  }
}
