/*
 * ButterKnife view binding for BrowseFragment: the constructor looks up seven views by ID in the
 * source view and assigns them to the fragment's fields, and unbind clears them again.
 */
package com.torbeto.torbeto.usecases.browsing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;

public class BrowseFragment_ViewBinding implements Unbinder {
  private BrowseFragment target;

  @UiThread
  public BrowseFragment_ViewBinding(BrowseFragment target, View source) {
    this.target = target;

    // Every lookup is required: a view that is missing or of the wrong type makes the lookup
    // throw, and the error message names the field.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.productGrid, "field 'mGridView'", RecyclerView.class);
    target.mNoInternetLayoutStub = Utils.findRequiredViewAsType(source, R.id.noInternetLayoutStub, "field 'mNoInternetLayoutStub'", ViewStub.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressWheel.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mBannerView'", AspectRatioImageView.class);
    target.mBannerLoading = Utils.findRequiredViewAsType(source, R.id.loadingBanner, "field 'mBannerLoading'", ProgressWheel.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mNoResultsCategoryStub = Utils.findRequiredViewAsType(source, R.id.noResultsCategory, "field 'mNoResultsCategoryStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowseFragment target = this.target;
    // A second unbind finds target already null and throws. The first call clears target before
    // nulling the view fields, so the fragment stops referencing the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mNoInternetLayoutStub = null;
    target.mLoading = null;
    target.mBannerView = null;
    target.mBannerLoading = null;
    target.mAppBarLayout = null;
    target.mNoResultsCategoryStub = null;
  }
}
