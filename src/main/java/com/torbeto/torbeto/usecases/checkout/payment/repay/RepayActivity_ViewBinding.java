/*
 * Binds RepayActivity's views from a layout root by looking up the payment picker list, repay
 * button, progress wheel and countdown view by id and casting each to its field type, then wires a
 * click on the repay button to target.repay(). unbind() clears those fields and detaches the click
 * listener, and it may be called only once per binding.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.views.NonFocusingAnimatedExpandableListView;
import com.torbeto.torbeto.usecases.checkout.payment.repay.views.RepayCountDownView;
import com.torbeto.rmcustomview.RMButton;

public class RepayActivity_ViewBinding implements Unbinder {
  private RepayActivity target;

  private View mRepayButtonView;

  @UiThread
  public RepayActivity_ViewBinding(RepayActivity target) {
    // The one-argument form searches the window's decor view, so every required id must be
    // somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepayActivity_ViewBinding(final RepayActivity target, View source) {
    this.target = target;

    View view;
    target.mPaymentPickerList = Utils.findRequiredViewAsType(source, R.id.paymentPickerList, "field 'mPaymentPickerList'", NonFocusingAnimatedExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.repayButton, "field 'mRepayButton' and method 'repay'");
    target.mRepayButton = Utils.castView(view, R.id.repayButton, "field 'mRepayButton'", RMButton.class);
    // The raw view is kept so that unbind can remove the click listener after target.mRepayButton
    // has already been nulled.
    mRepayButtonView = view;
    // The debouncing listener suppresses repeat clicks that arrive close together, so one tap
    // triggers repay() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repay();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressWheel.class);
    target.mRepayCountdown = Utils.findRequiredViewAsType(source, R.id.repayTimeCountDown, "field 'mRepayCountdown'", RepayCountDownView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepayActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaymentPickerList = null;
    target.mRepayButton = null;
    target.mProgressBar = null;
    target.mRepayCountdown = null;

    mRepayButtonView.setOnClickListener(null);
    mRepayButtonView = null;
  }
}
