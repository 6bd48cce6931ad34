/*
 * Connects FourNinetySplashFragment's fields and click methods to views in the inflated layout.
 * The constructor looks up each view by id and fails with the given description if a view is
 * missing or has the wrong type. It stores each view in the matching fragment field and gives the
 * four clickable views a debouncing listener that calls the matching fragment method. unbind
 * reverses this: it nulls the fragment fields, removes the listeners and drops its own references,
 * and it can run only once per binding.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class FourNinetySplashFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private FourNinetySplashFragment target;

  /**
   * Only the views that get click listeners are kept, so that unbind can remove those listeners;
   * the splash image, progress wheel and expire text have no listener and are not stored.
   */
  private View positiveButtonView;
  private View skipButtonView;
  private View tncTextView;
  private View expireButtonView;

  @UiThread
  public FourNinetySplashFragment_ViewBinding(final FourNinetySplashFragment target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method and appears in the error thrown when the id
    // is not found in the layout.
    view = Utils.findRequiredView(source, R.id.positive_button, "field 'mPositiveButton' and method 'onPositiveButtonClick'");
    target.mPositiveButton = Utils.castView(view, R.id.positive_button, "field 'mPositiveButton'", RMButton.class);
    positiveButtonView = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double tap
    // reaches onPositiveButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'onSkipButtonClick'");
    target.mSkipButton = Utils.castView(view, R.id.skip_button, "field 'mSkipButton'", RMButton.class);
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tnc_text, "field 'mTncText' and method 'onTncClick'");
    target.mTncText = Utils.castView(view, R.id.tnc_text, "field 'mTncText'", TextView.class);
    tncTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTncClick();
      }
    });
    target.mSplashImage = Utils.findRequiredViewAsType(source, R.id.splash_image, "field 'mSplashImage'", ImageView.class);
    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressWheel'", ProgressWheel.class);
    view = Utils.findRequiredView(source, R.id.expire_button, "field 'mExpireButton' and method 'onExpireButtonClick'");
    target.mExpireButton = Utils.castView(view, R.id.expire_button, "field 'mExpireButton'", RMButton.class);
    expireButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpireButtonClick();
      }
    });
    target.mExpireText = Utils.findRequiredViewAsType(source, R.id.expire_text, "field 'mExpireText'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FourNinetySplashFragment target = this.target;
    // A second unbind fails here before it can touch fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPositiveButton = null;
    target.mSkipButton = null;
    target.mTncText = null;
    target.mSplashImage = null;
    target.mProgressWheel = null;
    target.mExpireButton = null;
    target.mExpireText = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the fragment.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
    tncTextView.setOnClickListener(null);
    tncTextView = null;
    expireButtonView.setOnClickListener(null);
    expireButtonView = null;
  }
}
