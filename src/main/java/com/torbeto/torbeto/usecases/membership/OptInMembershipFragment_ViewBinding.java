/*
 * Binds the fragment's view fields and click handlers to the inflated layout and undoes this in
 * unbind. The constructor looks up each view, fails if it is missing or of the wrong type, and
 * attaches debounced click listeners to the hint, the start button and the not-interested view.
 * The three private View fields keep those clickable views so unbind can detach their listeners.
 * After unbind the target is null, so a second call throws.
 */
package com.torbeto.torbeto.usecases.membership;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class OptInMembershipFragment_ViewBinding implements Unbinder {
  private OptInMembershipFragment target;

  private View view2131231178;

  private View view2131231601;

  private View view2131231350;

  @UiThread
  public OptInMembershipFragment_ViewBinding(final OptInMembershipFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has another type; the string names the field in that error
    // message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.hint, "field 'mHint' and method 'onHintViewClicked'");
    target.mHint = Utils.castView(view, R.id.hint, "field 'mHint'", RMTextView.class);
    view2131231178 = view;
    // A debounced listener, so a burst of rapid taps calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHintViewClicked();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressWheel.class);
    view = Utils.findRequiredView(source, R.id.startFreeTrial, "field 'mStartFreeTrial' and method 'onSubscribeClick'");
    target.mStartFreeTrial = Utils.castView(view, R.id.startFreeTrial, "field 'mStartFreeTrial'", RMButton.class);
    view2131231601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscribeClick();
      }
    });
    target.mSocialMessage = Utils.findRequiredViewAsType(source, R.id.social_message, "field 'mSocialMessage'", TextView.class);
    // The not-interested view only gets a click handler; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.notInterested, "method 'onNotInterestedClicked'");
    view2131231350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotInterestedClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OptInMembershipFragment target = this.target;
    // Stops a second unbind from running on bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mHint = null;
    target.mProgressBar = null;
    target.mStartFreeTrial = null;
    target.mSocialMessage = null;

    // Listeners are removed so the views no longer reach the fragment.
    view2131231178.setOnClickListener(null);
    view2131231178 = null;
    view2131231601.setOnClickListener(null);
    view2131231601 = null;
    view2131231350.setOnClickListener(null);
    view2131231350 = null;
  }
}
