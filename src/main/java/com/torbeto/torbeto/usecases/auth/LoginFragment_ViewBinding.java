/*
 * Connects a LoginFragment to its inflated layout. The constructor looks up each required view by
 * id and casts it into the matching fragment field. It forwards text changes to onEmailChanged and
 * onPasswordChanged, and clicks to showOrHidePassword, loginAccount and forgotPassword. Each view
 * and listener is also kept in a field of this object so unbind can detach exactly those, once.
 */
package com.torbeto.torbeto.usecases.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torbeto.torbeto.R;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private LoginFragment target;

  private View emailView;
  private TextWatcher emailTextWatcher;
  private View passwordView;
  private TextWatcher passwordTextWatcher;
  private View showPasswordView;
  private View loginView;
  private View forgotPasswordView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent from source, so the
    // layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.email, "field 'mEmailField' and method 'onEmailChanged'");
    target.mEmailField = Utils.castView(view, R.id.email, "field 'mEmailField'", AutoCompleteTextView.class);
    emailView = view;
    // Only onTextChanged forwards. It fires on every change, including a programmatic setText such
    // as the pre-filled email.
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
    passwordView = view;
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
    view = Utils.findRequiredView(source, R.id.show_password, "field 'mShowPassword' and method 'showOrHidePassword'");
    target.mShowPassword = Utils.castView(view, R.id.show_password, "field 'mShowPassword'", RMTextView.class);
    showPasswordView = view;
    // DebouncingOnClickListener drops clicks that follow another one too closely, so a rapid
    // double tap does not call the target twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHidePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'mLoginButton' and method 'loginAccount'");
    target.mLoginButton = Utils.castView(view, R.id.login, "field 'mLoginButton'", RMButton.class);
    loginView = view;
    // Each accepted click starts the spinner and sends a new login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPassword, "field 'mForgotPassword' and method 'forgotPassword'");
    target.mForgotPassword = Utils.castView(view, R.id.forgotPassword, "field 'mForgotPassword'", RMTextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views of the layout being torn
    // down.
    target.mEmailField = null;
    target.mPasswordField = null;
    target.mShowPassword = null;
    target.mLoginButton = null;
    target.mForgotPassword = null;

    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    // Each watcher reference is dropped only after removal, since removeTextChangedListener needs
    // the same instance that was added to that stored view.
    emailTextWatcher = null;
    emailView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordTextWatcher);
    passwordTextWatcher = null;
    passwordView = null;
    // Each view holds a single click listener, so setting null detaches it.
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
