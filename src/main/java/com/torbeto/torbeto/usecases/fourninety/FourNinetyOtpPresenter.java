/*
 * Drives the OTP screen's state. Two flags record whether a resend request or a code submission is
 * in flight, and every view update is computed from those flags, the code length and whether the
 * resend countdown has ended. User actions start a model request and set a flag. The model
 * callbacks clear that flag, refresh the buttons and input field, log analytics, and show either a
 * success dialog or an error. A callback that arrives while its flag is false is ignored.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.usecases.commons.JacksonApiParser;

import java.io.IOException;

class FourNinetyOtpPresenter
        implements FourNinetyOtpContract.MvpPresenter, FourNinetyOtpContract.MvpModelCallback {
    private static final String SAVED_IS_WAITING_SUBMIT_CODE = "saved_is_waiting_submit_code";
    /**
     * HTTP status codes from the verification call; only 400 gets its own dialog in
     * onSubmitCodeError.
     */
    private static final int ALREADY_ENROLLED_RESPONSE_CODE = 409;
    private static final int NOT_ELIGIBLE_RESPONSE_CODE = 400;
    private static final int VERIFICATION_SUCCEED_ENROLLED_FAIL_RESPONSE_CODE = 503;
    private static final int CANNOT_FIND_CAMPAIGN_RESPONSE_CODE = 404;
    private final int mRequiredPhoneLength;
    private final FourNinetyOtpContract.MvpModel mModel;
    private final FourNinetyOtpContract.MvpView mView;
    private final AnalyticsUtils mAnalytics;
    /**
     * Both flags start false. Only the submit flag is written to the Bundle, so after recreation
     * the resend flag is false again.
     */
    private boolean mIsWaitingResendCode = false;
    private boolean mIsWaitingSubmitCode = false;

    /**
     * Package-private setters change the flags directly, without sending any request or updating
     * the view.
     */
    void setIsWaitingResendCode(boolean isWaitingResendCode) {
        mIsWaitingResendCode = isWaitingResendCode;
    }

    void setIsWaitingSubmitCode(boolean isWaitingSubmitCode) {
        mIsWaitingSubmitCode = isWaitingSubmitCode;
    }

    FourNinetyOtpPresenter(@NonNull FourNinetyOtpContract.MvpView view,
            @NonNull FourNinetyOtpContract.MvpModel model,
            int requiredPhoneLength,
            @NonNull AnalyticsUtils analytics) {
        this.mView = view;
        this.mModel = model;
        this.mRequiredPhoneLength = requiredPhoneLength;
        this.mAnalytics = analytics;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mIsWaitingSubmitCode =
                    savedInstanceState.getBoolean(SAVED_IS_WAITING_SUBMIT_CODE, false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(SAVED_IS_WAITING_SUBMIT_CODE, mIsWaitingSubmitCode);
    }

    @Override
    public void onStart(@NonNull String campaignId, @NonNull String callingCode,
            @NonNull String phoneNumber, @NonNull String code, boolean isSendCodeReady) {
        // All widget states are rebuilt from the flags first, so a restored screen shows its
        // pending state before anything is resubmitted.
        displayResendCodeButton(mIsWaitingResendCode, isSendCodeReady, mIsWaitingSubmitCode);

        displayConfirmButton(code.length(), mIsWaitingSubmitCode);

        if (mIsWaitingSubmitCode) {
            if (code.length() == FourNinetyOtpContract.OTP_LENGTH) {
                // We need to submit Code.
                onSubmitCodeClick(campaignId, callingCode, phoneNumber, code, isSendCodeReady);
            } else {
                // The code was changed while paused, so the pending submit is dropped.
                mIsWaitingSubmitCode = false;
            }
        }
    }

    @Override
    public void onResume(@NonNull String campaignId) {
        mAnalytics.sendCampaignOtpImpressionEvent(campaignId);
    }

    @Override
    public void onCodeInput(@Nullable String code) {
        // A null code is treated as empty, so the confirm button stays disabled.
        int codeLength = code == null ? 0 : code.length();
        displayConfirmButton(codeLength, mIsWaitingSubmitCode);
    }

    @Override
    public void onSubmitCodeClick(@NonNull String campaignId, @NonNull String callingCode,
            @NonNull String phoneNumber, @NonNull String code, boolean isSendCodeReady) {
        // A code of any other length is ignored: no flag changes and no request is sent.
        if (code.length() == FourNinetyOtpContract.OTP_LENGTH) {
            mAnalytics.sendCampaignPhoneSendCodeEvent(campaignId);
            mIsWaitingSubmitCode = true;
            // Passing true for the pending submit disables the resend button, since it is enabled
            // only when the countdown is ready and no submit is pending.
            displayResendCodeButton(mIsWaitingResendCode, isSendCodeReady, true);
            displayConfirmButton(code.length(), true);
            displayCodeInputField(mIsWaitingResendCode, mIsWaitingSubmitCode);

            mModel.submitCode(campaignId, callingCode, phoneNumber, code);
        }
    }

    @Override
    public void onSuccessDialogDismiss() {
        mView.quit();
    }

    @Override
    public void onDialogResendClick(@NonNull String campaignId, @NonNull String callingCode,
            @NonNull String phoneNumber) {
        // Example: with a required length of 10, a 9-digit number does nothing and the
        // incorrect-code dialog stays open.
        if (phoneNumber.length() == mRequiredPhoneLength) {
            mView.dismissIncorrectCodeDialog();
            onResendClick(campaignId, callingCode, phoneNumber);
        }
    }

    @Override
    public void onResendClick(@NonNull String campaignId, @NonNull String callingCode,
            @NonNull String phoneNumber) {
        if (phoneNumber.length() == mRequiredPhoneLength) {
            mAnalytics.sendCampaignOtpResendCodeEvent(campaignId);
            // The countdown starts before the request is sent. Passing false for readiness
            // disables the resend button. The code field is emptied and disabled until
            // onSendCodeSuccess or onSendCodeError clears the wait flag.
            mView.startCountDown();
            mIsWaitingResendCode = true;
            mView.emptyCodeField();
            displayResendCodeButton(mIsWaitingResendCode, false, mIsWaitingSubmitCode);
            displayCodeInputField(true, mIsWaitingSubmitCode);

            mModel.sendCode(campaignId, callingCode, phoneNumber);
        }
    }

    @Override
    public void onSendCodeCoolDown() {
        // Called when the countdown ends; the button becomes enabled unless a submission is still
        // pending.
        displayResendCodeButton(mIsWaitingResendCode, true, mIsWaitingSubmitCode);
    }

    @Override
    public void onSubmitCodeSuccess(@NonNull String campaignId) {
        // A result that arrives while no submission is recorded as pending is dropped.
        if (mIsWaitingSubmitCode) {
            mIsWaitingSubmitCode = false;
            displayCodeInputField(mIsWaitingResendCode, false);
            displayConfirmButton(6, mIsWaitingSubmitCode);
            // Readiness is read back from the view because the callback carries no value for it.
            displayResendCodeButton(mIsWaitingResendCode, mView.isSendCodeReady(),
                    mIsWaitingSubmitCode);

            mAnalytics.sendCampaignSuccessEvent(campaignId);
            mView.showSuccessDialog();
        }
    }

    @Override
    public void onSubmitCodeError(@NonNull String campaignId, @NonNull VolleyError error) {
        if (mIsWaitingSubmitCode) {
            mIsWaitingSubmitCode = false;
            displayCodeInputField(mIsWaitingResendCode, false);
            displayConfirmButton(6, mIsWaitingSubmitCode);
            displayResendCodeButton(mIsWaitingResendCode, mView.isSendCodeReady(),
                    mIsWaitingSubmitCode);

            // Without a network response there is no status or body, so only the generic error is
            // shown.
            if (error.networkResponse != null) {
                BaseModel model = null;
                try {
                    // The error body is parsed as BaseModel only for analytics. A parse failure is
                    // printed and skipped, and the status handling below still runs.
                    model = JacksonApiParser.OBJECT_MAPPER.readValue(error.networkResponse.data,
                            BaseModel.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (model != null) {
                    mAnalytics.sendCampaignFailureEvent(campaignId, model.getStatus());
                }

                int statusCode = error.networkResponse.statusCode;
                // Example: a 400 response opens the incorrect-code dialog, which offers a resend
                // through onDialogResendClick. 409, 503, 404 and any other status show the network
                // error.
                switch (statusCode) {
                    case NOT_ELIGIBLE_RESPONSE_CODE:
                        mView.showIncorrectCodeDialog();
                        break;
                    case VERIFICATION_SUCCEED_ENROLLED_FAIL_RESPONSE_CODE:
                        mView.showNetworkError(error);
                        break;
                    case ALREADY_ENROLLED_RESPONSE_CODE:
                        mView.showNetworkError(error);
                        break;
                    case CANNOT_FIND_CAMPAIGN_RESPONSE_CODE:
                        mView.showNetworkError(error);
                        break;
                    default:
                        mView.showNetworkError(error);
                }
            } else {
                mView.showNetworkError(error);
            }
        }
    }

    @Override
    public void onSendCodeSuccess() {
        // The code field is re-enabled only if no submission is pending, since
        // displayCodeInputField needs both flags false.
        if (mIsWaitingResendCode) {
            mIsWaitingResendCode = false;
            displayCodeInputField(false, mIsWaitingSubmitCode);
            displayResendCodeButton(mIsWaitingResendCode, mView.isSendCodeReady(),
                    mIsWaitingSubmitCode);
        }
    }

    @Override
    public void onSendCodeError(@NonNull String campaignId, @NonNull VolleyError error) {
        if (mIsWaitingResendCode) {
            mIsWaitingResendCode = false;
            displayCodeInputField(false, mIsWaitingSubmitCode);
            displayResendCodeButton(mIsWaitingResendCode, mView.isSendCodeReady(),
                    mIsWaitingSubmitCode);

            if (error.networkResponse != null) {
                BaseModel model = null;
                try {
                    model = JacksonApiParser.OBJECT_MAPPER.readValue(error.networkResponse.data,
                            BaseModel.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (model != null) {
                    mAnalytics.sendCampaignFailureEvent(campaignId, model.getStatus());
                }
            }
            // Unlike submit errors, every send error shows the network error, whatever its status.
            mView.showNetworkError(error);
        }
    }

    private void displayResendCodeButton(boolean isWaitingResendCode, boolean isSendCodeReady,
            boolean isWaitingSubmitCode) {
        // Example: ready is true but a submit is pending, so the button is disabled. The
        // waiting-resend flag goes to the view separately and does not affect the enabled state.
        boolean isEnabled = isSendCodeReady && !isWaitingSubmitCode;
        mView.showResendButton(isEnabled, isWaitingResendCode);
    }

    private void displayConfirmButton(int codeLength, boolean isWaitingSubmitCode) {
        // The button is enabled only for a code of exactly OTP_LENGTH characters; the pending flag
        // is passed through unchanged.
        boolean isEnabled = codeLength == FourNinetyOtpContract.OTP_LENGTH;
        mView.showConfirmButton(isEnabled, isWaitingSubmitCode);
    }

    private void displayCodeInputField(boolean isWaitingResendCode, boolean isWaitingSubmitCode) {
        // Input is locked while either request is in flight.
        boolean isEnabled = !isWaitingResendCode && !isWaitingSubmitCode;
        mView.enableCodeInputField(isEnabled);
    }
}
