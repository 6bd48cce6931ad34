/*
 * Fills the five view fields of ProductGridAddToCartButton by looking up each id in a source view
 * and checking its type, and clears them in unbind. The one-argument constructor uses the target
 * as its own source. The changeQty field is read from the changeQtyLayout id, and each lookup
 * carries a description naming its field for the error message.
 */
package com.torbeto.torbeto.ui.views.buttons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class ProductGridAddToCartButton_ViewBinding implements Unbinder {
  private ProductGridAddToCartButton target;

  @UiThread
  public ProductGridAddToCartButton_ViewBinding(ProductGridAddToCartButton target) {
    this(target, target);
  }

  @UiThread
  public ProductGridAddToCartButton_ViewBinding(ProductGridAddToCartButton target, View source) {
    this.target = target;

    target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", ImageButton.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageButton.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", RMTextView.class);
    target.addToCartButton = Utils.findRequiredViewAsType(source, R.id.addToCartButton, "field 'addToCartButton'", RMButton.class);
    target.changeQty = Utils.findRequiredViewAsType(source, R.id.changeQtyLayout, "field 'changeQty'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductGridAddToCartButton target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to its child views.
    target.minus = null;
    target.add = null;
    target.quantity = null;
    target.addToCartButton = null;
    target.changeQty = null;
  }
}
