/*
 * Wires a sign-up fragment's view fields and listeners to a layout, and later undoes that wiring.
 * The constructor looks up each required view in the source layout by id, casts it and stores it
 * in a field of the target fragment. It also attaches text watchers to the email and password
 * fields and a click listener to the show-password view. unbind reverses every step: it clears the
 * fragment's fields and detaches the listeners from the views it remembered. unbind can succeed
 * only once per instance.
 */
package com.torbeto.torbeto.usecases.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  /**
   * Each bound view is kept together with its listener so that unbind can detach exactly the
   * listener this object attached.
   */
  private View boundEmailView;
  private TextWatcher emailTextWatcher;
  private View boundPasswordView;
  private TextWatcher passwordTextWatcher;
  private View boundShowPasswordView;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the lookup fails with an error that quotes this
    // description of the field and method.
    view = Utils.findRequiredView(source, R.id.email, "field 'mEmailField' and method 'onEmailChanged'");
    target.mEmailField = Utils.castView(view, R.id.email, "field 'mEmailField'", AutoCompleteTextView.class);
    boundEmailView = view;
    // Only onTextChanged forwards to the fragment, so every edit to the email text reaches
    // onEmailChanged, one call per change, while the before and after hooks do nothing.
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEmailChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.password, "field 'mPasswordField' and method 'onPasswordChanged'");
    target.mPasswordField = Utils.castView(view, R.id.password, "field 'mPasswordField'", EditText.class);
    boundPasswordView = view;
    passwordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordTextWatcher);
    target.mConsentHint = Utils.findRequiredViewAsType(source, R.id.consentHint, "field 'mConsentHint'", TextView.class);
    target.mSignupButton = Utils.findRequiredViewAsType(source, R.id.signup, "field 'mSignupButton'", RMButton.class);
    view = Utils.findRequiredView(source, R.id.show_password, "field 'mShowPassword' and method 'showOrHidePassword'");
    target.mShowPassword = Utils.castView(view, R.id.show_password, "field 'mShowPassword'", RMTextView.class);
    boundShowPasswordView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap does not call showOrHidePassword twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHidePassword();
      }
    });
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.signupLayout, "field 'mContentView'", ViewGroup.class);
    target.mPasswordHint = Utils.findRequiredViewAsType(source, R.id.passwordHint, "field 'mPasswordHint'", RMTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // A second call throws here because target was cleared by the first call, and copying it into
    // a local lets the fragment's fields still be nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailField = null;
    target.mPasswordField = null;
    target.mConsentHint = null;
    target.mSignupButton = null;
    target.mShowPassword = null;
    target.mContentView = null;
    target.mPasswordHint = null;

    ((TextView) boundEmailView).removeTextChangedListener(emailTextWatcher);
    // Once the watchers are removed, later edits to these views no longer reach the fragment, and
    // dropping the references releases the views.
    emailTextWatcher = null;
    boundEmailView = null;
    ((TextView) boundPasswordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    boundPasswordView = null;
    boundShowPasswordView.setOnClickListener(null);
    boundShowPasswordView = null;
  }
}
