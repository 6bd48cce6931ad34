/*
 * Looks up the holder's three views by id in the given view, assigns them to its fields, and
 * clears those fields again on unbind.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.hour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class DeliverySlotViewHolder_ViewBinding implements Unbinder {
  private DeliverySlotViewHolder target;

  @UiThread
  public DeliverySlotViewHolder_ViewBinding(DeliverySlotViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, so a layout without
    // these ids fails at construction.
    target.mBackgroundContainer = Utils.findRequiredViewAsType(source, R.id.rippleBackground, "field 'mBackgroundContainer'", DeliverySlotRelativeLayout.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", RMTextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'mDetail'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverySlotViewHolder target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundContainer = null;
    target.mTime = null;
    target.mDetail = null;
  }
}
