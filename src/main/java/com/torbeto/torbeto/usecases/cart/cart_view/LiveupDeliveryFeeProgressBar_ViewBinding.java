/*
 * Looks up the progress bar and its caption under a source view, assigns them to the widget's
 * fields, and clears them on unbind.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class LiveupDeliveryFeeProgressBar_ViewBinding implements Unbinder {
  private LiveupDeliveryFeeProgressBar target;

  @UiThread
  public LiveupDeliveryFeeProgressBar_ViewBinding(LiveupDeliveryFeeProgressBar target) {
    // This form uses the widget as its own source; init reaches the two-argument form with the
    // inflated root, which is also the widget.
    this(target, target);
  }

  @UiThread
  public LiveupDeliveryFeeProgressBar_ViewBinding(LiveupDeliveryFeeProgressBar target, View source
  ) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not a ProgressBar, and the quoted
    // field name appears in that error.
    target.progressBar = Utils.findRequiredViewAsType(
        source,
        R.id.delivery_fee_progress_bar,
        "field 'progressBar'",
        ProgressBar.class
    );
    target.progressBarText = Utils.findRequiredViewAsType(
        source,
        R.id.delivery_fee_progress_bar_text,
        "field 'progressBarText'",
        TextView.class
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveupDeliveryFeeProgressBar target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.progressBar = null;
    target.progressBarText = null;
  }
}
