/*
 * Lets a user set a new password using a reset token passed in the launching intent. Tapping the
 * change button, or an editor action on the confirm field, runs validateAndChange, which checks
 * both fields locally and only then calls changePassword. changePassword sends the new password
 * and token through mTorbetoApi. The button's loading state is shared across the screen: onClick
 * turns it on, each failure path turns it off, and onBackPressed reads it to choose between
 * cancelling requests and leaving for HomeActivity. On success the button stays loading until the
 * user dismisses the confirmation dialog and is sent home.
 */
package com.torbeto.torbeto.usecases.reset_password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.rmcustomview.RMButton;

public class ResetPasswordActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Intent extra key shared by newIntent, which writes the token, and onCreate, which reads it
     * back.
     */
    private static final String EXTRA_TOKEN = "token";

    private EditText mPasswordField;
    private EditText mConfirmPasswordField;
    private RMButton mChangePasswordButton;
    /**
     * Token sent with the reset request; it is null when the intent had no token extra, and it is
     * passed on as is.
     */
    private String mResetToken;

    /**
     * Builds the intent that starts this screen, storing the token under the key onCreate expects.
     */
    public static Intent newIntent(@NonNull Activity activity, @NonNull String token) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        intent.putExtra(EXTRA_TOKEN, token);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();

        // getStringExtra yields null when the extra is missing, so mResetToken may be null from
        // here on.
        mResetToken = getIntent().getStringExtra(EXTRA_TOKEN);
    }

    private void initialize() {
        mPasswordField =  (EditText) findViewById(R.id.password);
        mConfirmPasswordField =  (EditText) findViewById(R.id.confirmPassword);
        mChangePasswordButton = (RMButton) findViewById(R.id.changePassword);

        // Any editor action on the confirm field, such as the keyboard's done key, submits the
        // form; the password field has no such listener.
        mConfirmPasswordField.setOnEditorActionListener(this);
        mChangePasswordButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // While a request is in flight, Back only stops it: the spinner is cleared, every request
        // of mTorbetoApi is cancelled, not just the reset one, and the screen stays open.
        // Otherwise Back goes to HomeActivity rather than to the previous screen.
        if (mChangePasswordButton.isLoading()) {
            mChangePasswordButton.setLoading(false);
            mTorbetoApi.cancelAll();
        } else {
            goToHome();
        }
    }

    /**
     * Submits only when both fields are non-empty and hold equal text. For example, "abc" and
     * "abc" calls changePassword, while "abc" and "abd" shows the mismatch dialog. Each failing
     * branch clears the loading state set by onClick so the button can be used again.
     */
    private void validateAndChange() {
        if(!AppUtils.getInstance(this).isFieldEmpty(mPasswordField) && !AppUtils.getInstance(this).isFieldEmpty(mConfirmPasswordField)) {
            if (AppUtils.getInstance(this).getFieldValue(mPasswordField).equals(AppUtils.getInstance(this).getFieldValue(mConfirmPasswordField))) {
                changePassword();
            } else {
                mChangePasswordButton.setLoading(false);
                DialogManager.getInstance().showAlertDialog(this, getString(R.string.error), getString(R.string.password_do_not_match));
            }
        } else {
            mChangePasswordButton.setLoading(false);
            DialogManager.getInstance().showAlertDialog(this, getString(R.string.error), getString(R.string.fill_in_all_required_fields));
        }
    }

    /**
     * finish removes this screen, so Back from HomeActivity does not return here.
     */
    private void goToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Sends the text of the first field, already checked to equal the confirm field, together with
     * mResetToken.
     */
    private void changePassword() {
        mTorbetoApi.resetPassword(AppUtils.getInstance(this).getFieldValue(mPasswordField),
                mResetToken, new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        // 1500: password reset succeeded, 1503: verification token expired
                        if (response.getStatus().getCode() == StatusCodes.RESET_PASSWORD_SUCCESS) {
                            // On success the button is left loading; tapping the dialog's primary
                            // button is the only way home from here.
                            DialogManager.getInstance().showAlertDialog(ResetPasswordActivity.this, getString(R.string.success),
                                    getString(R.string.password_changed), new RMAlertDialog.DialogPrimaryListener() {
                                        @Override
                                        public void onPrimaryTap(RMAlertDialog dialog) {
                                            goToHome();
                                        }
                                    });
                        } else {
                            // Any other status ends loading. The expired-token case gets a fixed
                            // message, and every other code shows the server's own status message.
                            mChangePasswordButton.setLoading(false);
                            if (response.getStatus().getCode() == StatusCodes.VERIFICATION_TOKEN_EXPIRED)
                                DialogManager.getInstance().showAlertDialog(ResetPasswordActivity.this,
                                        getString(R.string.error), getString(R.string.verification_token_expired));
                            else
                                DialogManager.getInstance().showAlertDialog(ResetPasswordActivity.this,
                                        getString(R.string.error), response.getStatus().getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // cancel the load
                        mChangePasswordButton.setLoading(false);
                        NetworkUtils.getInstance().showError(ResetPasswordActivity.this, error);
                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Runs for every action id and key event, so any editor action submits. Returning true
        // tells the framework the action was handled.
        validateAndChange();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Loading is switched on before validation, so the validation failure branches and the
        // request callbacks are what switch it off.
        mChangePasswordButton.setLoading(true);
        validateAndChange();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_reset_password;
    }

    @Override
    public String getAnalyticsScreenName() {
        // Fixed name reported to analytics for this screen.
        return "In Reset Password View";
    }
}
