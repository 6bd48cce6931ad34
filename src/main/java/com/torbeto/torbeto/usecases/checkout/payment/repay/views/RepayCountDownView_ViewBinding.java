/*
 * Binds RepayCountDownView's countdown text view into its field and clears it on unbind. The
 * one-argument constructor uses the view as its own source, matching ButterKnife.bind(this, this).
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class RepayCountDownView_ViewBinding implements Unbinder {
  private RepayCountDownView target;

  @UiThread
  public RepayCountDownView_ViewBinding(RepayCountDownView target) {
    this(target, target);
  }

  @UiThread
  public RepayCountDownView_ViewBinding(RepayCountDownView target, View source) {
    this.target = target;

    // Throws if repayTimeCountdown is missing or is not an RMTextView.
    target.mRepayTimeCountdown = Utils.findRequiredViewAsType(source, R.id.repayTimeCountdown, "field 'mRepayTimeCountdown'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepayCountDownView target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRepayTimeCountdown = null;
  }
}
