/*
 * Binds the child views of a CartView to its fields by looking up each required id under a source
 * view, and nulls those same fields again on unbind.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class CartView_ViewBinding implements Unbinder {
  private CartView target;

  @UiThread
  public CartView_ViewBinding(CartView target) {
    // The one-argument form passes the CartView as its own source, so every id is searched within
    // the cart view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public CartView_ViewBinding(CartView target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent under source, and the quoted field
    // name is used in that error message.
    target.mEmptyCartImage = Utils.findRequiredView(source, R.id.empty_cart_image, "field 'mEmptyCartImage'");
    target.mEmptyCartText = Utils.findRequiredView(source, R.id.empty_cart_text, "field 'mEmptyCartText'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.cartListView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCartBottomView = Utils.findRequiredViewAsType(source, R.id.cartBottomView, "field 'mCartBottomView'", CartBottomView.class);
    target.mUpdateButton = Utils.findRequiredViewAsType(source, R.id.updateButtonView, "field 'mUpdateButton'", CartUpdateButtonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartView target = this.target;
    // unbind can succeed only once, because it clears target before nulling the fields, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyCartImage = null;
    target.mEmptyCartText = null;
    target.mRecyclerView = null;
    target.mCartBottomView = null;
    target.mUpdateButton = null;
  }
}
