/*
 * Binds four text views of a repay-message row onto a RepayMessageViewHolder and clears them again
 * later. The constructor looks up each view by id inside the given source view and stores it on
 * the holder; unbind then drops those references so the holder no longer keeps the row's views
 * reachable.
 */
package com.torbeto.torbeto.usecases.checkout.payment.list_payments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class RepayMessageViewHolder_ViewBinding implements Unbinder {
  private RepayMessageViewHolder target;

  @UiThread
  public RepayMessageViewHolder_ViewBinding(RepayMessageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing from source or
    // its view is not an RMTextView.
    target.mErrorContent = Utils.findRequiredViewAsType(source, R.id.errorContent, "field 'mErrorContent'", RMTextView.class);
    target.mPaymentInfoTitle = Utils.findRequiredViewAsType(source, R.id.paymentInfoTitle, "field 'mPaymentInfoTitle'", RMTextView.class);
    target.mPaymentInfo = Utils.findRequiredViewAsType(source, R.id.paymentInfo, "field 'mPaymentInfo'", RMTextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepayMessageViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mErrorContent = null;
    target.mPaymentInfoTitle = null;
    target.mPaymentInfo = null;
    target.mTotal = null;
  }
}
