/*
 * Assigns the tab layout, view pager and banner image of an AuthActivity from views found by id,
 * and sets them back to null on unbind. The one-argument constructor searches the window's decor
 * view, so it needs the activity's layout to be in place already. Each lookup throws if its view
 * is missing or has the wrong type.
 */
package com.torbeto.torbeto.usecases.auth;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;

public final class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.login_signup_pager, "field 'mViewPager'", ViewPager.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerView'", AspectRatioImageView.class);
  }

  @Override
  public void unbind() {
    AuthActivity target = this.target;
    // Unbinding works only once: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBannerView = null;
  }
}
