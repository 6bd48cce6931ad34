/*
 * Fills the five view fields of AddToCartProductDetailPage by looking up each id in a source view
 * and checking its type, and clears them in unbind. The one-argument constructor uses the target
 * as its own source. Each lookup is required and carries a description naming the field for its
 * error message.
 */
package com.torbeto.torbeto.ui.views.buttons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class AddToCartProductDetailPage_ViewBinding implements Unbinder {
  private AddToCartProductDetailPage target;

  @UiThread
  public AddToCartProductDetailPage_ViewBinding(AddToCartProductDetailPage target) {
    this(target, target);
  }

  @UiThread
  public AddToCartProductDetailPage_ViewBinding(AddToCartProductDetailPage target, View source) {
    this.target = target;

    target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", ViewSwitcher.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", ImageView.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", ImageView.class);
    target.center = Utils.findRequiredViewAsType(source, R.id.center, "field 'center'", RMTextView.class);
    target.addToCartLayout = Utils.findRequiredViewAsType(source, R.id.addToCartLayout, "field 'addToCartLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToCartProductDetailPage target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to its child views.
    target.switcher = null;
    target.right = null;
    target.left = null;
    target.center = null;
    target.addToCartLayout = null;
  }
}
