/*
 * Wires a SubscribeDialog to its inflated view. It looks up the title and content text views and
 * the two buttons, stores them in the dialog's fields, and routes button clicks to onPositiveClick
 * and onCancelClick. The constructor needs the source view already inflated. unbind reverses every
 * step and may be called only once.
 */
package com.torbeto.torbeto.usecases.membership;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.appboy.ui.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class SubscribeDialog_ViewBinding implements Unbinder {
  private SubscribeDialog target;

  /**
   * The button views are kept so unbind can detach their click listeners.
   */
  private View view2131231428;

  private View view2131230830;

  @UiThread
  public SubscribeDialog_ViewBinding(final SubscribeDialog target, View source) {
    this.target = target;

    View view;
    // The title id comes from the imported R class and the other ids from the app's own R class. A
    // missing view or a view of the wrong type throws, with the quoted field name in the message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RMTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.dialog_content, "field 'mContent'", RMTextView.class);
    view = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.positive_button, "field 'mPositiveButton' and method 'onPositiveClick'");
    target.mPositiveButton = Utils.castView(view, com.torbeto.torbeto.R.id.positive_button, "field 'mPositiveButton'", RMButton.class);
    view2131231428 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, so a quick
    // double tap calls onPositiveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.cancel_button, "field 'mCancelButton' and method 'onCancelClick'");
    target.mCancelButton = Utils.castView(view, com.torbeto.torbeto.R.id.cancel_button, "field 'mCancelButton'", RMButton.class);
    view2131230830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mContent = null;
    target.mPositiveButton = null;
    target.mCancelButton = null;

    // Removing the listeners stops the buttons from keeping a reference to the dialog once the
    // bindings are cleared.
    view2131231428.setOnClickListener(null);
    view2131231428 = null;
    view2131230830.setOnClickListener(null);
    view2131230830 = null;
  }
}
