/*
 * Binds PromoGroupView's three view fields by id and clears them again. The one-argument
 * constructor searches the target view itself. A missing id or a view of the wrong type fails the
 * lookup, and the message names the field.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class PromoGroupView_ViewBinding implements Unbinder {
  private PromoGroupView target;

  @UiThread
  public PromoGroupView_ViewBinding(PromoGroupView target) {
    this(target, target);
  }

  @UiThread
  public PromoGroupView_ViewBinding(PromoGroupView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.productList, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mNoResultsCategoryStub = Utils.findRequiredViewAsType(source, R.id.noResultsCategory, "field 'mNoResultsCategoryStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoGroupView target = this.target;
    // The target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mNoResultsCategoryStub = null;
  }
}
