/*
 * Wires the dialog's cancel and continue buttons. The constructor finds each button by id, casts
 * it to RMButton, stores it on the dialog and attaches a click listener that calls cancelDialog or
 * continueWithPaypal. The found views are also kept in the two view fields, so that unbind can
 * detach those listeners and null out every reference.
 */
package com.torbeto.torbeto.usecases.checkout.payment.membership;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;

public class OptInPaypalDialog_ViewBinding implements Unbinder {
  private OptInPaypalDialog target;

  private View view2131230827;

  private View view2131230993;

  @UiThread
  public OptInPaypalDialog_ViewBinding(OptInPaypalDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancelBtn' and method 'cancelDialog'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel, "field 'mCancelBtn'", RMButton.class);
    view2131230827 = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a rapid double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.continuePaypal, "field 'mContinueBtn' and method 'continueWithPaypal'");
    target.mContinueBtn = Utils.castView(view, R.id.continuePaypal, "field 'mContinueBtn'", RMButton.class);
    view2131230993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueWithPaypal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OptInPaypalDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mContinueBtn = null;

    // Removing the listener matters as much as nulling the field: the anonymous listener captures
    // target, so leaving it on the view would keep the dialog reachable.
    view2131230827.setOnClickListener(null);
    view2131230827 = null;
    view2131230993.setOnClickListener(null);
    view2131230993 = null;
  }
}
