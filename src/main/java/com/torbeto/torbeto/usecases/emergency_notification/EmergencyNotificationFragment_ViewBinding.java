/*
 * Fills the message text view and the got-it button of an EmergencyNotificationFragment from a
 * root view, and nulls them again on unbind. The message id comes from the analytics module's R
 * and the button id from the app's R, matching the fragment's @BindView annotations.
 */
package com.torbeto.torbeto.usecases.emergency_notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.analytics.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class EmergencyNotificationFragment_ViewBinding implements Unbinder {
  private EmergencyNotificationFragment target;

  @UiThread
  public EmergencyNotificationFragment_ViewBinding(EmergencyNotificationFragment target,
      View source) {
    this.target = target;

    // Throws if either view is absent from the source or has a different type.
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", RMTextView.class);
    target.mGotItButton = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.gotIt, "field 'mGotItButton'", RMButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyNotificationFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageView = null;
    target.mGotItButton = null;
  }
}
