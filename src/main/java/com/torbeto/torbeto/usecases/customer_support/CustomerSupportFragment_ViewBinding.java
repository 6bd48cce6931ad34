/*
 * Binds the web view and progress wheel of a CustomerSupportFragment from a root view into its
 * fields, and clears them again on unbind; one binding instance can be unbound only once.
 */
package com.torbeto.torbeto.usecases.customer_support;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import io.branch.referral.R;

public class CustomerSupportFragment_ViewBinding implements Unbinder {
  private CustomerSupportFragment target;

  @UiThread
  public CustomerSupportFragment_ViewBinding(CustomerSupportFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these ids fails here rather than later.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerSupportFragment target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
  }
}
