/*
 * Binds SubscribeSuccessDialog's title text view and back button, and sends button clicks,
 * filtered by DebouncingOnClickListener, to onBackToPage. unbind clears both fields and the
 * listener, and throws if called a second time.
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

public class SubscribeSuccessDialog_ViewBinding implements Unbinder {
  private SubscribeSuccessDialog target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View view2131230794;

  @UiThread
  public SubscribeSuccessDialog_ViewBinding(final SubscribeSuccessDialog target, View source) {
    this.target = target;

    View view;
    // The title id is taken from the imported R class and the back id from the app's R class. A
    // missing or mistyped view throws, naming the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RMTextView.class);
    view = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.back, "field 'button' and method 'onBackToPage'");
    target.button = Utils.castView(view, com.torbeto.torbeto.R.id.back, "field 'button'", RMButton.class);
    view2131230794 = view;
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
    SubscribeSuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.button = null;

    view2131230794.setOnClickListener(null);
    view2131230794 = null;
  }
}
