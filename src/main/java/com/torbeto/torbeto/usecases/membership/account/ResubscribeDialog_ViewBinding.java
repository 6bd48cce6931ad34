/*
 * Wires the views of ResubscribeDialog. The constructor finds the title and back views in the
 * inflated layout, stores the title in the dialog, and sends back clicks to onBackToPage. unbind
 * undoes both steps and may run only once.
 */
package com.torbeto.torbeto.usecases.membership.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appboy.ui.R;
import com.torbeto.rmcustomview.RMTextView;

public class ResubscribeDialog_ViewBinding implements Unbinder {
  private ResubscribeDialog target;

  private View view2131230794;

  @UiThread
  public ResubscribeDialog_ViewBinding(final ResubscribeDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not an RMTextView; the quoted text names the field
    // in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RMTextView.class);
    view = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.back, "method 'onBackToPage'");
    view2131230794 = view;
    // DebouncingOnClickListener drops rapid repeated taps, so one gesture does not run
    // onBackToPage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackToPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    final ResubscribeDialog target = this.target;
    // The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    // Removing the listener drops its reference to the dialog, so the view no longer reaches it
    // after unbinding.
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
  }
}
