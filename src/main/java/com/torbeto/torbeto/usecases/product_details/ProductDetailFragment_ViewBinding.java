/*
 * Binds four views of a product detail fragment from its root view and releases them again. The
 * constructor looks up each id and assigns it to a fragment field; `unbind` clears those fields
 * and the stored target, so it can run only once.
 */
package com.torbeto.torbeto.usecases.product_details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class ProductDetailFragment_ViewBinding implements Unbinder {
  private ProductDetailFragment target;

  @UiThread
  public ProductDetailFragment_ViewBinding(ProductDetailFragment target, View source) {
    this.target = target;

    // A required lookup, so a layout without this id fails here instead of leaving a null field to
    // fail later.
    target.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mMultiBuySpacing = Utils.findRequiredView(source, R.id.multiBuyBarSpacing, "field 'mMultiBuySpacing'");
    // Also checks that the view is a `RecyclerView` before assigning it.
    target.mProductDetailsView = Utils.findRequiredViewAsType(source, R.id.productDetailsRecyclerView, "field 'mProductDetailsView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailFragment target = this.target;
    // A second unbind finds the target already cleared and throws, so the fields are never nulled
    // twice unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mLoadingView = null;
    target.mMultiBuySpacing = null;
    target.mProductDetailsView = null;
  }
}
