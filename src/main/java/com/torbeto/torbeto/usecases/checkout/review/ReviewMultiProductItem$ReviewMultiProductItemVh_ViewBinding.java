/*
 * Connects the product row holder's five views (image, name, size, quantity and price) to their
 * views in the inflated layout, and detaches them on unbind.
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

public class ReviewMultiProductItem$ReviewMultiProductItemVh_ViewBinding implements Unbinder {
  private ReviewMultiProductItem.ReviewMultiProductItemVh target;

  @UiThread
  public ReviewMultiProductItem$ReviewMultiProductItemVh_ViewBinding(
      ReviewMultiProductItem.ReviewMultiProductItemVh target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or the view has a different type, so
    // renaming an id in the layout needs a matching change in the holder.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productSize = Utils.findRequiredViewAsType(source, R.id.product_size, "field 'productSize'", TextView.class);
    target.productQty = Utils.findRequiredViewAsType(source, R.id.product_qty, "field 'productQty'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewMultiProductItem.ReviewMultiProductItemVh target = this.target;
    // Unbinding works only once. A second call throws since the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views once it is unbound.
    target.productImage = null;
    target.productName = null;
    target.productSize = null;
    target.productQty = null;
    target.productPrice = null;
  }
}
