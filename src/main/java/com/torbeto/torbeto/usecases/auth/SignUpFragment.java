/*
 * Runs the sign-up screen. It binds email and password fields with a show/hide toggle, a consent
 * text with clickable links, and a sign-up button. The button stays enabled only while
 * AuthHelper.isCredentialsValid accepts the fields with a minimum password length of 8.
 * startSignUp runs from the button listener set in initListeners or from onEditorAction. It sends
 * signupMember with the device's default locale and handles the Result on the main thread. Only
 * SIGNUP_SUCCESS counts as success; the stored user is then read from sessionManager, reported to
 * analytics and passed to the host AuthActivity.
 */
package com.torbeto.torbeto.usecases.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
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
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import javax.inject.Inject;

public class SignUpFragment extends BaseFragment implements TextView.OnEditorActionListener {

  /**
   * Used only as the view argument of the success screen-view event.
   */
  @BindView(R.id.signupLayout) protected ViewGroup mContentView;
  @BindView(R.id.email) protected AutoCompleteTextView mEmailField;
  @BindView(R.id.password) protected EditText mPasswordField;
  @BindView(R.id.show_password) protected RMTextView mShowPassword;
  @BindView(R.id.signup) protected RMButton mSignupButton;
  @BindView(R.id.passwordHint) protected RMTextView mPasswordHint;
  @BindView(R.id.consentHint) protected TextView mConsentHint;

  /**
   * Injected in onCreate and read only after a successful sign-up, to get the user that is
   * reported and passed on.
   */
  @Inject
  protected SessionManager sessionManager;
  /**
   * Minimum password length for every AuthHelper check on this screen; the login screen passes 1.
   */
  private static final int PASSWORD_MIN_LENGTH = 8;
  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TorbetoApp.get().getTorbetoComponent().inject(this);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View mView = inflater.inflate(R.layout.activity_signup, container, false);
    ButterKnife.bind(this, mView);
    initConsentViews();
    // The sign-up button gets a plain OnClickListener here instead of a bound click method, so the
    // listener's onClick sets the spinner.
    initListeners();
    mEmailField.requestFocus();
    // Hidden at start; onPasswordChanged shows it once the password has text.
    mShowPassword.setVisibility(View.GONE);

    AuthHelper.validateAuthButtonWithColor(getContext(), mSignupButton, mEmailField, mPasswordField, PASSWORD_MIN_LENGTH);
    AuthHelper.setUpAuthButtonValidation(getContext(), mSignupButton, mEmailField, mPasswordField, PASSWORD_MIN_LENGTH);
    // Sets the initial enabled state from whatever the fields hold after inflation.
    setSignUpButtonState();
    return mView;
  }

  private void setSignUpButtonState() {
    String email = AppUtils.getInstance(getContext()).getFieldValue(mEmailField);
    String password = AppUtils.getInstance(getContext()).getFieldValue(mPasswordField);
    mSignupButton.setEnabled(AuthHelper.isCredentialsValid(email, password, PASSWORD_MIN_LENGTH));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing when the view is destroyed means a response arriving after the views are gone is
    // dropped instead of reaching mSignupButton.
    compositeDisposable.clear();
  }

  @Override
  public String getAnalyticsScreenName() {
    return "";
  }

  /**
   * Same rule as on the login screen: the toggle is visible only for a non-empty password, and
   * each edit re-checks the button.
   */
  @OnTextChanged(R.id.password)
  void onPasswordChanged() {
    if (mPasswordField.getText().toString().isEmpty()) {
      mShowPassword.setVisibility(View.GONE);
    } else {
      mShowPassword.setVisibility(View.VISIBLE);
    }

    setSignUpButtonState();
  }

  @OnTextChanged(R.id.email)
  void onEmailChanged() {
    setSignUpButtonState();
  }

  /**
   * A null transformation method means the password is shown as plain text. The first branch masks
   * it; the else branch unmasks it. The cursor returns to the end in both cases.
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

  private void initListeners() {
    mSignupButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The spinner starts before the request; both failure handlers turn it off again.
        mSignupButton.setLoading(true);
        startSignUp();
      }
    });
  }

  /**
   * Builds the consent text from the HTML string resource; each link keeps its URLSpan, so taps
   * still open it.
   */
  private void initConsentViews() {
    Spannable spans = (Spannable) Html.fromHtml(getString(R.string.consent_hint));
    // Links in the consent text are shown without an underline
    for (URLSpan span : spans.getSpans(0, spans.length(), URLSpan.class)) {
      // The added span covers exactly the link's range; a link from offset 10 to 24 gets a span
      // over 10 to 24.
      spans.setSpan(new UnderlineSpan() {
        @Override
        public void updateDrawState(TextPaint tp) {
          tp.setUnderlineText(false);
        }
      }, spans.getSpanStart(span), spans.getSpanEnd(span), 0);

    }
    mConsentHint.setText(spans);
    // LinkMovementMethod is what makes the URLSpans respond to taps.
    mConsentHint.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Logs the press first, then sends whatever the fields hold at this moment.
   */
  private void startSignUp() {
    getAnalytics().sendSignupButtonPressedEvent();
    String email = AppUtils.getInstance(getContext()).getFieldValue(mEmailField);
    String password = AppUtils.getInstance(getContext()).getFieldValue(mPasswordField);
    sendSignupRequest(email, password);
  }

  /**
   * The transport succeeded, but only SIGNUP_SUCCESS means an account was made. Any other code
   * stops the spinner, logs the status message and shows the server status. On success the user is
   * read from sessionManager instead of the response, and the host activity must be an
   * AuthActivity for the cast.
   */
  private void onSignupSuccess(GetMemberResponse response) {
    if (response.getStatus().getCode().intValue() != StatusCodes.SIGNUP_SUCCESS) {
      mSignupButton.setLoading(false);
      getAnalytics().sendSignupFailureEvent(response.getStatus().getMessage());
      NetworkUtils.showServerError(getActivity(), response.getStatus());
    } else {
      User2 user = sessionManager.readUser();
      // All analytics events are sent before control passes to the activity.
      getAnalytics().sendFbEvent("fb_mobile_complete_registration");
      getAnalytics().sendSignUpEvent(user);
      getAnalytics().sendScreenView("Sign Up Success", mContentView);
      ((AuthActivity) getActivity()).afterSignUpSuccess(user);
    }
  }

  /**
   * Stops the spinner first so the user can retry, then logs the error text and shows the error
   * through NetworkUtils.
   */
  private void onSignupFail(RequestError error) {
    mSignupButton.setLoading(false);
    sendSignUpErrorEvent(error);
    NetworkUtils.showError(getActivity(), error, null);
  }

  /**
   * The call runs on the io scheduler and the Result is delivered on the main thread. Anything
   * that is not a Result.Success is cast to Result.Error.
   */
  private void sendSignupRequest(String username, String password) {
    Disposable disposable = torbetoApi2.signupMember(username, password, Locale.getDefault())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Result<GetMemberResponse>>() {
              @Override
              public void accept(Result<GetMemberResponse> result) throws Exception {
                if (result instanceof Result.Success) {
                  Result.Success<GetMemberResponse> successResult = (Result.Success) result;
                  onSignupSuccess(successResult.getData());
                } else {
                  Result.Error<GetMemberResponse> errorResult = (Result.Error) result;
                  onSignupFail(errorResult.getRequestError());
                }
              }
            });

    compositeDisposable.add(disposable);
  }

  /**
   * Turns the request error into display text with NetworkUtils.getErrorMessage and logs it as the
   * failure reason.
   */
  private void sendSignUpErrorEvent(RequestError error) {
    String errorMessage = NetworkUtils.getErrorMessage(getContext(), error);
    getAnalytics().sendSignupFailureEvent(errorMessage);
  }

  /**
   * Starts a sign-up for any editor action without setting the spinner, and returns true to mark
   * the action as handled.
   */
  @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    startSignUp();
    return true;
  }


  private AnalyticsUtils getAnalytics() {
    return AnalyticsUtils.getInstance(getContext());
  }
}
