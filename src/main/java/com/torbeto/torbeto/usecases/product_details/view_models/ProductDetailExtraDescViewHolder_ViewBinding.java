/*
 * Assigns ProductDetailExtraDescViewHolder's title and content fields from views found under a
 * given root, and nulls them again on unbind.
 */
package com.torbeto.torbeto.usecases.product_details.view_models;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appboy.ui.R;
import com.torbeto.rmcustomview.RMTextView;

public class ProductDetailExtraDescViewHolder_ViewBinding implements Unbinder {
  private ProductDetailExtraDescViewHolder target;

  @UiThread
  public ProductDetailExtraDescViewHolder_ViewBinding(ProductDetailExtraDescViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RMTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.content, "field 'mContent'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailExtraDescViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
  }
}
