/*
 * Lets a user request a password reset email. The email field is prefilled from the stored session
 * user. The keyboard action or the send button validates the address and then calls
 * mTorbetoApi.forgotPassword. The send button's loading state also marks a request in flight, so
 * pressing back while it is loading cancels requests instead of leaving the screen. When the
 * server returns status 1500, tapping the success alert closes the screen; any other response or a
 * network failure resets the button and shows an error.
 */
package com.torbeto.torbeto.usecases.forgot_password;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidrm.volley.Request;
import com.androidrm.volley.RequestQueue;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.DialogManager;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;

/**
 * Password recovery
 */
public class ForgotPasswordActivity extends BaseActivity implements TextView.OnEditorActionListener,View.OnClickListener {
    /**
     * Both views are looked up in initialize, which onCreate runs before loadArguments and before
     * any listener can fire.
     */
    private EditText mEmailField;
    private RMButton mSendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must run first, because loadArguments writes into mEmailField, which is null
        // until initialize finds it.
        initialize();
        loadArguments();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forgot_password;
    }

    private void loadArguments() {
        //Email Field
        User2 user = this.mSessionManager.readUser();
        // With no stored user, or a user with a null email, the field keeps whatever the layout
        // gives it.
        String email = user == null ? null : user.getEmail();
        if (email != null) {
            mEmailField.setText(email);
            //Set cursor at the end
            mEmailField.setSelection(email.length());
        }
    }

    private void initialize() {

        //Text
        mEmailField = (EditText) findViewById(R.id.email);

        //Button
        mSendButton = (RMButton)findViewById(R.id.send);

        //Event
        mEmailField.setOnEditorActionListener(this);
        mSendButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // isLoading serves as the in-flight flag: it stays true from a send until a failure or an
        // invalid-email check resets it.
        if(mSendButton.isLoading()){
            mSendButton.setLoading(false);

            // The filter matches every request, so this cancels all queued requests on
            // mTorbetoApi, not only the password reset.
            final RequestQueue.RequestFilter requestFilter = new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            };
            this.mTorbetoApi.cancelAll(requestFilter);
        }
        else {
            super.onBackPressed();
        }
    }

    private void validateAndSend(){
        String email = mEmailField.getText() != null ?
                mEmailField.getText().toString() : null;
        if (StringUtils.isValidEmail(email)) {
            //api call
            resetPassword(email);
        }
        else {
            //Show alert
            mSendButton.setLoading(false);
            // The button is stopped before the alert so the user can try again, and no request is
            // sent.
            DialogManager.getInstance().
                    showAlertDialog(this, this.getString(R.string.error), getString(R.string.invalid_email));
        }
    }

    private void resetPassword(String email) {
        this.mTorbetoApi.forgotPassword(email, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // Any status code other than 1500 counts as failure even though the HTTP call
                // succeeded, so the button is reset and the server status is shown.
                if(response.getStatus().getCode() != 1500) {
                    mSendButton.setLoading(false);
                    NetworkUtils.showServerError(ForgotPasswordActivity.this, response.getStatus());
                    return;
                }

                // On success the button stays in its loading state, and tapping the alert's
                // primary button finishes the activity.
                DialogManager.getInstance().showAlertDialog(ForgotPasswordActivity.this, getString(R.string.success), getString(R.string.forgot_password_message), new RMAlertDialog.DialogPrimaryListener() {
                    @Override
                    public void onPrimaryTap(RMAlertDialog material_alert) {
                        finish();
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures reported by Volley arrive here and make the button
                // usable again.
                mSendButton.setLoading(false);
                NetworkUtils.getInstance().showError(ForgotPasswordActivity.this, error);

            }
        });
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard action sets the button to loading itself, then validation either sends or
        // resets it; returning true consumes the action whatever actionId is.
        mSendButton.setLoading(true);
        validateAndSend();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Unlike onEditorAction, this path does not set the loading state before validating.
        validateAndSend();
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Forgot Password View";
    }
}
