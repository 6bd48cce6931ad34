/*
 * Connects BannerWithoutProductShelfViewHolder to its layout: it fills the banner and title fields
 * and routes clicks on the banner and see-all views to the holder's handlers through debouncing
 * listeners. The two clicked views are kept in fields so that unbind can detach their listeners.
 * Unbind works once and throws IllegalStateException on a second call.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.torbeto.rmcustomview.RMTextView;

public class BannerWithoutProductShelfViewHolder_ViewBinding implements Unbinder {
  private BannerWithoutProductShelfViewHolder target;

  private View view2131230797;

  private View view2131231554;

  @UiThread
  public BannerWithoutProductShelfViewHolder_ViewBinding(final BannerWithoutProductShelfViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The banner is both a field and a click target, so it is found once as a plain view and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.banner, "field 'mBannerView' and method 'onClickBanner'");
    target.mBannerView = Utils.castView(view, R.id.banner, "field 'mBannerView'", AspectRatioImageView.class);
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBanner();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, com.appboy.ui.R.id.title, "field 'mTitle'", RMTextView.class);
    // The see-all view is required here, so a layout without it fails as soon as the holder is
    // bound.
    view = Utils.findRequiredView(source, R.id.see_all, "method 'onClickSeeAll'");
    view2131231554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeeAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerWithoutProductShelfViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
    target.mTitle = null;

    // Clearing the listeners drops the views' references to the anonymous listeners, which hold
    // the target holder.
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
    view2131231554.setOnClickListener(null);
    view2131231554 = null;
  }
}
