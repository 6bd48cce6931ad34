/*
 * Fills PromoDetailsFragment's four ButterKnife-bound fields from the given view tree and nulls
 * them again on unbind.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class PromoDetailsFragment_ViewBinding implements Unbinder {
  private PromoDetailsFragment target;

  @UiThread
  public PromoDetailsFragment_ViewBinding(PromoDetailsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.productSetsTab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.productSetsPager, "field 'mViewPager'", ViewPager.class);
    target.mPromoBundleView = Utils.findRequiredViewAsType(source, R.id.promo_top_title_bar, "field 'mPromoBundleView'", PromoBundlesView.class);
    // mLoadingView is a plain View, so only its presence is checked, not its type.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoDetailsFragment target = this.target;
    // Unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mPromoBundleView = null;
    target.mLoadingView = null;
  }
}
