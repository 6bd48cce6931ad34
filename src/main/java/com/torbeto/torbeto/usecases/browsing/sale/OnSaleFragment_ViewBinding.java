/*
 * Looks up the fragment's list, no-internet layout and spinner by id in the inflated view and
 * stores them in its fields, then nulls them again on unbind. ButterKnife.bind in onCreateView
 * returns this object, and onDestroyView calls unbind.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;

public class OnSaleFragment_ViewBinding implements Unbinder {
  private OnSaleFragment target;

  @UiThread
  public OnSaleFragment_ViewBinding(OnSaleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type, so a
    // layout mismatch fails at bind time.
    target.mList = Utils.findRequiredViewAsType(source, R.id.shelfList, "field 'mList'", RecyclerView.class);
    target.mNoInternetLayout = Utils.findRequiredViewAsType(source, R.id.noInternetLayout, "field 'mNoInternetLayout'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'mLoadingView'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnSaleFragment target = this.target;
    // A second unbind throws IllegalStateException rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mNoInternetLayout = null;
    target.mLoadingView = null;
  }
}
