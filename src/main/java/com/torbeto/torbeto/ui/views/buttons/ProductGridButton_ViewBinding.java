/*
 * Looks up the two child views of a ProductGridButton by id and assigns them to its fields,
 * failing if either is missing or of the wrong type. unbind clears both fields, and a second
 * unbind throws because the target reference is already null.
 */
package com.torbeto.torbeto.ui.views.buttons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;

public class ProductGridButton_ViewBinding implements Unbinder {
  private ProductGridButton target;

  @UiThread
  public ProductGridButton_ViewBinding(ProductGridButton target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public ProductGridButton_ViewBinding(ProductGridButton target, View source) {
    this.target = target;

    target.mNotifyMe = Utils.findRequiredViewAsType(source, R.id.notifyMe, "field 'mNotifyMe'", RMButton.class);
    target.mAddToCart = Utils.findRequiredViewAsType(source, R.id.addToCart, "field 'mAddToCart'", ProductGridAddToCartButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductGridButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotifyMe = null;
    target.mAddToCart = null;
  }
}
