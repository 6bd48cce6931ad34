/*
 * Wires a MainZoneViewHolder to its banner image, zone button and snowflake views by looking each
 * one up by id in the source view, and later releases them. The constructor fills the holder's
 * fields, and unbind clears them; unbind can run only once per binding.
 */
package com.torbeto.torbeto.usecases.landing_page;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.torbeto.torbeto.ui.views.christmas.SnowflakeView;
import com.torbeto.rmcustomview.RMButton;

public class MainZoneViewHolder_ViewBinding implements Unbinder {
  private MainZoneViewHolder target;

  @UiThread
  public MainZoneViewHolder_ViewBinding(MainZoneViewHolder target, View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'mBannerView'", AspectRatioImageView.class);
    target.mZoneButton = Utils.findRequiredViewAsType(source, R.id.zoneButton, "field 'mZoneButton'", RMButton.class);
    target.mSnowflakeView = Utils.findRequiredViewAsType(source, R.id.snowFlakes, "field 'mSnowflakeView'", SnowflakeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainZoneViewHolder target = this.target;
    // A second unbind finds target already null and fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
    target.mZoneButton = null;
    target.mSnowflakeView = null;
  }
}
