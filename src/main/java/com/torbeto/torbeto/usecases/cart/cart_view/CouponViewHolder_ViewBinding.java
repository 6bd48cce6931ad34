/*
 * Assigns the coupon row's two TextViews from the item view by id and type, and nulls them on
 * unbind. Unlike the other bindings here, it has only the constructor that takes an explicit
 * source view.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class CouponViewHolder_ViewBinding implements Unbinder {
  private CouponViewHolder target;

  @UiThread
  public CouponViewHolder_ViewBinding(CouponViewHolder target, View source) {
    this.target = target;

    // The lookup fails if the id is missing or the view found is not a TextView.
    target.couponText = Utils.findRequiredViewAsType(source, R.id.coupon_text, "field 'couponText'", TextView.class);
    target.couponHint = Utils.findRequiredViewAsType(source, R.id.coupon_hint, "field 'couponHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponViewHolder target = this.target;
    // The target is cleared before the fields are nulled, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponText = null;
    target.couponHint = null;
  }
}
