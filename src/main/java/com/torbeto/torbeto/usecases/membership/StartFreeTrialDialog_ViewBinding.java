/*
 * ButterKnife binding for StartFreeTrialDialog. The constructor finds the got-it view in the
 * inflated source, assigns it to mGotIt and sends its clicks through a debouncing listener to
 * onGotItButtonClicked. unbind reverses this and may run only once.
 */
package com.torbeto.torbeto.usecases.membership;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMTextView;

public class StartFreeTrialDialog_ViewBinding implements Unbinder {
  private StartFreeTrialDialog target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view2131231166;

  @UiThread
  public StartFreeTrialDialog_ViewBinding(final StartFreeTrialDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no gotIt view.
    view = Utils.findRequiredView(source, R.id.gotIt, "field 'mGotIt' and method 'onGotItButtonClicked'");
    target.mGotIt = Utils.castView(view, R.id.gotIt, "field 'mGotIt'", RMTextView.class);
    view2131231166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGotItButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartFreeTrialDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGotIt = null;

    view2131231166.setOnClickListener(null);
    view2131231166 = null;
  }
}
