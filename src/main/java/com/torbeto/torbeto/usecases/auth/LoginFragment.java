/*
 * Runs the login screen. It binds an email field, a password field with a show/hide toggle, a
 * login button and a forgot-password link. The button stays enabled only while
 * AuthHelper.isCredentialsValid accepts the field values with a minimum password length of 1. A
 * login starts from a button click or from an editor action on the password field; both go through
 * doLogin to torbetoApi2.loginMember, and the Result comes back on the main thread. A Success
 * whose status is one of the two login codes is passed to the host AuthActivity. Any other status,
 * or an Error while a context is attached, stops the spinner and reports the failure.
 */
package com.torbeto.torbeto.usecases.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.androidrm.volley.Request;
import com.androidrm.volley.RequestQueue;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.GetMemberResponse;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.forgot_password.ForgotPasswordActivity;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class LoginFragment extends BaseFragment implements TextView.OnEditorActionListener {
  @BindView(R.id.email) protected AutoCompleteTextView mEmailField;
  @BindView(R.id.password) protected EditText mPasswordField;
  @BindView(R.id.show_password) protected RMTextView mShowPassword;
  @BindView(R.id.login) protected RMButton mLoginButton;
  @BindView(R.id.forgotPassword) protected RMTextView mForgotPassword;

  /**
   * Injected in onCreate and read by loadArguments during onCreateView, so injection has to happen
   * first.
   */
  @Inject protected SessionManager mSessionManager;

  /**
   * Passed as the minimum password length to every AuthHelper check on this screen; the sign-up
   * screen passes 8.
   */
  private static final int PASSWORD_MIN_LENGTH = 1;
  /**
   * Holds the login subscriptions so onDestroy can dispose them together; clear() leaves the
   * container usable for later adds.
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fragment onCreate runs before onCreateView, which guarantees mSessionManager is set before
    // the email pre-fill reads it.
    TorbetoApp.get().getTorbetoComponent().inject(this);
  }

  @Override
  public void onDestroy() {
    // Disposing the pending login stops its Result from reaching callbacks that use the views or
    // getActivity() after the fragment is gone.
    compositeDisposable.clear();
    super.onDestroy();
  }

  @Override public boolean onBackPressed() {
    // Back while a login is in flight clears the spinner and cancels every request on mTorbetoApi,
    // because the filter matches all requests, not only the login.
    if (mLoginButton.isLoading()) {
      mLoginButton.setLoading(false);
      mTorbetoApi.cancelAll(new RequestQueue.RequestFilter() {
        @Override public boolean apply(Request<?> request) {
          return true;
        }
      });
    }
    // The parent's result is returned in both cases, so cancelling requests does not by itself
    // consume the back press.
    return super.onBackPressed();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View mView = inflater.inflate(R.layout.activity_login, container, false);
    ButterKnife.bind(this, mView);
    mPasswordField.setOnEditorActionListener(this);
    mShowPassword.setVisibility(View.GONE);

    // Runs after ButterKnife.bind has attached the text watchers, so writing a stored email also
    // fires onEmailChanged.
    loadArguments();
    AuthHelper.validateAuthButtonWithColor(getContext(), mLoginButton, mEmailField, mPasswordField, PASSWORD_MIN_LENGTH);
    AuthHelper.setUpAuthButtonValidation(getContext(), mLoginButton, mEmailField, mPasswordField, PASSWORD_MIN_LENGTH);
    // Sets the initial enabled state explicitly, because no watcher fires when there is no stored
    // email to write.
    setLoginButtonState();
    populateFakeDataForDebug();
    return mView;
  }

  /**
   * Pre-fills the email from the saved user and puts the cursor after the last character; a
   * 15-character address leaves the selection at 15. With no saved user, or a user whose email is
   * null, the field keeps its layout contents.
   */
  private void loadArguments() {
    String email = null;

    User2 user = mSessionManager.readUser();
    email = (user == null) ? null : user.getEmail();

    if (email != null) {
      mEmailField.setText(email);
      mEmailField.setSelection(email.length());
    }
  }

  /**
   * Called from both text watchers and once at view creation, so the button's enabled state
   * follows every edit of either field.
   */
  private void setLoginButtonState() {
    String email = AppUtils.getInstance(getContext()).getFieldValue(mEmailField);
    String password = AppUtils.getInstance(getContext()).getFieldValue(mPasswordField);
    mLoginButton.setEnabled(AuthHelper.isCredentialsValid(email, password, PASSWORD_MIN_LENGTH));
  }

  /**
   * The toggle is visible only while the password is non-empty, and each edit also re-checks the
   * login button.
   */
  @OnTextChanged(R.id.password)
  void onPasswordChanged() {
    if (mPasswordField.getText().toString().isEmpty()) {
      mShowPassword.setVisibility(View.GONE);
    } else {
      mShowPassword.setVisibility(View.VISIBLE);
    }

    setLoginButtonState();
  }

  @OnTextChanged(R.id.email)
  void onEmailChanged() {
    setLoginButtonState();
  }

  /**
   * A null transformation method means the password is currently shown as plain text. The first
   * branch masks it and relabels the toggle with the show text; the else branch unmasks it and
   * offers hide. Both branches put the cursor back at the end of the text.
   */
  @OnClick(R.id.show_password)
  public void showOrHidePassword() {
    if (mPasswordField.getTransformationMethod() == null) {
      mShowPassword.setText(getString(R.string.signup_show_password));
      mPasswordField.setTransformationMethod(new PasswordTransformationMethod());
      mPasswordField.setSelection(mPasswordField.getText().length());
    } else {
      mShowPassword.setText(getString(R.string.signup_hide_password));
      mPasswordField.setTransformationMethod(null);
      mPasswordField.setSelection(mPasswordField.getText().length());
    }
  }

  /**
   * Any editor action on the password field starts a login, whatever the actionId, and returning
   * true marks the action as handled.
   */
  @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    doLogin();
    return true;
  }

  /**
   * Reads both fields at the moment of the call, and sends the button-press analytics event before
   * the request is issued.
   */
  private void doLogin() {
    String email = AppUtils.getInstance(getContext()).getFieldValue(mEmailField);
    String password = AppUtils.getInstance(getContext()).getFieldValue(mPasswordField);
    getAnalytics().sendLoginButtonPressedEvent();
    sendLoginRequest(email, password);
  }

  private AnalyticsUtils getAnalytics() {
    return AnalyticsUtils.getInstance(getContext());
  }

  /**
   * The transport succeeded here, but the status code still decides the outcome. Only
   * LOGIN_SUCCESS and LOGIN_SUCCESS_AND_CART_MERGED count as logged in. Any other code stops the
   * spinner, shows the server status and logs its message as the failure reason. The host activity
   * must be an AuthActivity for the success cast.
   */
  private void onLoginSuccess(GetMemberResponse response) {
    if (response.getStatus().getCode().intValue() != StatusCodes.LOGIN_SUCCESS
            && response.getStatus().getCode().intValue() != StatusCodes.LOGIN_SUCCESS_AND_CART_MERGED) {
      mLoginButton.setLoading(false);
      NetworkUtils.showServerError(getActivity(), response.getStatus());
      getAnalytics().sendLoginFailureEvent(response.getStatus().getMessage());
    } else {
      ((AuthActivity) getActivity()).afterLoginSuccess(response);
    }
  }

  /**
   * When the fragment has no context, this does nothing: no analytics event, no dialog, and the
   * spinner is not stopped.
   */
  private void onLoginFail(RequestError error) {
    if (getContext() != null) {
      String errorMessage = NetworkUtils.getErrorMessage(getContext(), error);
      getAnalytics().sendLoginFailureEvent(errorMessage);
      showFailedLoginAttemptMessage(errorMessage);
    }
  }

  /**
   * The call runs on the io scheduler and the Result is delivered on the main thread, so both
   * handlers can touch views. Anything that is not a Result.Success is cast to Result.Error, so
   * those are the only two variants this code handles.
   */
  private void sendLoginRequest(String email, String password) {
    Disposable disposable = torbetoApi2.loginMember(email, password)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Result<GetMemberResponse>>() {
              @Override
              public void accept(Result<GetMemberResponse> result) throws Exception {
                if (result instanceof Result.Success) {
                  Result.Success<GetMemberResponse> successResult = (Result.Success) result;
                  onLoginSuccess(successResult.getData());
                } else {
                  Result.Error<GetMemberResponse> errorResult = (Result.Error) result;
                  onLoginFail(errorResult.getRequestError());
                }
              }
            });

    compositeDisposable.add(disposable);
  }

  /**
   * Stops the spinner so the user can try again, then shows the error text in an alert titled with
   * the error string.
   */
  private void showFailedLoginAttemptMessage(String errorMessage) {
    mLoginButton.setLoading(false);
    DialogManager.getInstance().showAlertDialog(getActivity(), getString(R.string.error), errorMessage,
            null, null, false, null);
  }

  /**
   * The spinner is turned on before the request so it shows while the login is in flight.
   * onBackPressed checks this same loading flag to decide whether to cancel.
   */
  @OnClick(R.id.login)
  protected void loginAccount() {
    mLoginButton.setLoading(true);
    doLogin();
  }

  /**
   * Passes the host intent's redirect_to extra on unchanged; if the host intent lacks it,
   * getSerializableExtra yields null and that null is put.
   */
  @OnClick(R.id.forgotPassword)
  protected void forgotPassword() {
    Intent forgotPasswordIntent = new Intent(getActivity(), ForgotPasswordActivity.class);
    forgotPasswordIntent.putExtra("redirect_to", getActivity().getIntent().getSerializableExtra("redirect_to"));
    startActivity(forgotPasswordIntent);
  }

  private void populateFakeDataForDebug() {
  }

  @Override
  public String getAnalyticsScreenName() {
    return "";
  }
}
