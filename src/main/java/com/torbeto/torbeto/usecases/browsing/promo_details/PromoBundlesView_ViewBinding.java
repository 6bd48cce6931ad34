/*
 * Fills the three ButterKnife-bound fields of PromoBundlesView from a view tree and nulls them
 * again on unbind.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class PromoBundlesView_ViewBinding implements Unbinder {
  private PromoBundlesView target;

  @UiThread
  public PromoBundlesView_ViewBinding(PromoBundlesView target) {
    // The view itself is the search root, which fits PromoBundlesView inflating its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public PromoBundlesView_ViewBinding(PromoBundlesView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that message.
    target.mProductList = Utils.findRequiredViewAsType(source, R.id.bundleList, "field 'mProductList'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RMTextView.class);
    target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'mViewSwitcher'", ViewSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoBundlesView target = this.target;
    // Unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductList = null;
    target.mTitle = null;
    target.mViewSwitcher = null;
  }
}
