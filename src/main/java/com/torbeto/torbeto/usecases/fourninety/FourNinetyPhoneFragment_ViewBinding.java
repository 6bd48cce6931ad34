/*
 * Looks up the fragment's number field and send button in a given view, assigns them to the
 * fragment, and routes button clicks to onSendCodeClick. unbind undoes all of this. Both views
 * must exist with the expected types, and unbind may run only once.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMPrefixEditText;

public class FourNinetyPhoneFragment_ViewBinding implements Unbinder {
  private FourNinetyPhoneFragment target;

  private View positiveButtonView;

  @UiThread
  public FourNinetyPhoneFragment_ViewBinding(final FourNinetyPhoneFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the view is missing or has the wrong type.
    target.mContactNumberEditText = Utils.findRequiredViewAsType(source, R.id.number_edittext, "field 'mContactNumberEditText'", RMPrefixEditText.class);
    view = Utils.findRequiredView(source, R.id.positive_button, "field 'mPositiveButton' and method 'onSendCodeClick'");
    target.mPositiveButton = Utils.castView(view, R.id.positive_button, "field 'mPositiveButton'", RMButton.class);
    // The raw button view is kept so unbind can remove its click listener.
    positiveButtonView = view;
    // The debouncing listener ignores a second tap until the first click has been handled, so a
    // fast double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendCodeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FourNinetyPhoneFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactNumberEditText = null;
    target.mPositiveButton = null;

    // Removes the listener so the button no longer holds a reference to the fragment.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
  }
}
