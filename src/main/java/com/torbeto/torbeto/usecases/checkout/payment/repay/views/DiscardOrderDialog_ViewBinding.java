/*
 * Binds DiscardOrderDialog's cancel and discard buttons from an inflated layout into its fields
 * and routes their clicks to cancelDialog and discardOrder through debounced listeners. The
 * constructor does all the binding and keeps each view, so unbind can later clear the listeners
 * and null the fields. unbind may run only once.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;

public class DiscardOrderDialog_ViewBinding implements Unbinder {
  private DiscardOrderDialog target;

  private View view2131230827;

  private View view2131231074;

  @UiThread
  public DiscardOrderDialog_ViewBinding(DiscardOrderDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from source, and the string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelBtn' and method 'cancelDialog'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel, "field 'mCancelBtn'", RMButton.class);
    view2131230827 = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so a quick double tap does not send two cancel requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.discard, "field 'mDiscardBtn' and method 'discardOrder'");
    target.mDiscardBtn = Utils.castView(view, R.id.discard, "field 'mDiscardBtn'", RMButton.class);
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.discardOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscardOrderDialog target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mDiscardBtn = null;

    // Removing the listeners drops their references to the dialog.
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
  }
}
