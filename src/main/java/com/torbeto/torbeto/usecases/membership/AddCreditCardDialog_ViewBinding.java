/*
 * Binds the four view fields and two click handlers of AddCreditCardDialog to the views under a
 * root view, and undoes that binding in unbind. The constructor looks up each view by id and fails
 * if a view is missing or has the wrong type. It keeps both buttons in fields so their listeners
 * can be removed later. Clicks go through DebouncingOnClickListener, which suppresses rapid
 * repeated clicks, and then call the dialog's onPositiveClick or onCancelClick.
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

public class AddCreditCardDialog_ViewBinding implements Unbinder {
  private AddCreditCardDialog target;

  /**
   * Held only so that unbind can remove the positive button's listener.
   */
  private View view2131231428;

  /**
   * Held only so that unbind can remove the cancel button's listener.
   */
  private View view2131230830;

  @UiThread
  public AddCreditCardDialog_ViewBinding(final AddCreditCardDialog target, View source) {
    this.target = target;

    View view;
    // The title id is taken from a different R class than the other ids, matching the annotation
    // on the dialog's field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", RMTextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.torbeto.torbeto.R.id.dialog_content, "field 'mContent'", RMTextView.class);
    view = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.positive_button, "field 'mPositiveButton' and method 'onPositiveClick'");
    target.mPositiveButton = Utils.castView(view, com.torbeto.torbeto.R.id.positive_button, "field 'mPositiveButton'", RMButton.class);
    view2131231428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, com.torbeto.torbeto.R.id.cancel_button, "field 'mCancelButton' and method 'onCancelClick'");
    target.mCancelButton = Utils.castView(view, com.torbeto.torbeto.R.id.cancel_button, "field 'mCancelButton'", RMButton.class);
    view2131230830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCreditCardDialog target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to the bound views.
    target.mTitle = null;
    target.mContent = null;
    target.mPositiveButton = null;
    target.mCancelButton = null;

    view2131231428.setOnClickListener(null);
    view2131231428 = null;
    view2131230830.setOnClickListener(null);
    view2131230830 = null;
  }
}
