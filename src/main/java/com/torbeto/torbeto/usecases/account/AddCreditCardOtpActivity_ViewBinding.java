/*
 * Binds the activity's mWebView to the view with id webView and clears it again on unbind. The
 * one-argument constructor searches the window's decor view. findRequiredViewAsType fails if the
 * view is missing or is not a WebView.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;

public class AddCreditCardOtpActivity_ViewBinding implements Unbinder {
  private AddCreditCardOtpActivity target;

  @UiThread
  public AddCreditCardOtpActivity_ViewBinding(AddCreditCardOtpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCreditCardOtpActivity_ViewBinding(AddCreditCardOtpActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCreditCardOtpActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
