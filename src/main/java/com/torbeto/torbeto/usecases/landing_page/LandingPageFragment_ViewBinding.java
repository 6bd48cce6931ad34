/*
 * Binds and releases the four views that LandingPageFragment marks with @BindView. The constructor
 * looks up each id in the inflated view and casts it, failing when a view is missing or of another
 * type, and unbind nulls the fields again.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;

public class LandingPageFragment_ViewBinding implements Unbinder {
  private LandingPageFragment target;

  @UiThread
  public LandingPageFragment_ViewBinding(LandingPageFragment target, View source) {
    this.target = target;

    target.mNoInternetLayoutStub = Utils.findRequiredViewAsType(source, R.id.noInternetLayoutStub, "field 'mNoInternetLayoutStub'", ViewStub.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.bannerGrid, "field 'mGridView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressWheel.class);
    target.mNoResultsCategoryStub = Utils.findRequiredViewAsType(source, R.id.noResultsCategoryStub, "field 'mNoResultsCategoryStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LandingPageFragment target = this.target;
    // A second unbind throws; target is cleared before the fields so a binder can release only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoInternetLayoutStub = null;
    target.mGridView = null;
    target.mLoading = null;
    target.mNoResultsCategoryStub = null;
  }
}
