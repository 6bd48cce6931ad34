/*
 * Decides the state of the send-code button and the phone field, and runs the one-time-code
 * request for the phone fragment. The view reports input length, cooldown readiness and clicks. On
 * a valid click the presenter starts the cooldown, marks itself waiting and asks the model to send
 * the code. When the model reports back, it clears the waiting flag, restores the controls, and
 * either navigates, shows the not-eligible dialog or shows a network error. mIsWaitingSendCode is
 * its only mutable state and gates both model callbacks.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.usecases.commons.JacksonApiParser;
import com.torbeto.torbeto.utils.StringUtils;

import java.io.IOException;

/**
 * Presenter for {@link FourNinetyPhoneFragment} to generate OTP and check eligibility.
 */
class FourNinetyPhonePresenter implements FourNinetyPhoneContract.MvpPresenter,
        FourNinetyPhoneContract.MvpModelCallback {

    /**
     * An error response with this HTTP status is treated as not eligible instead of as a network
     * error.
     */
    private static final int NOT_ELIGIBLE_RESPONSE_CODE = 400;
    private final FourNinetyPhoneContract.MvpView mView;
    private final FourNinetyPhoneContract.MvpModel mModel;

    /**
     * The button is enabled only when the length equals this value exactly.
     */
    private final int mRequiredPhoneNumberLength;

    /**
     * True from a valid click until a model callback. While it is set, the button shows loading
     * and the field is disabled; callbacks that arrive while it is false are ignored.
     */
    private boolean mIsWaitingSendCode = false;
    private final AnalyticsUtils mAnalytics;

    FourNinetyPhonePresenter(FourNinetyPhoneContract.MvpView view, FourNinetyPhoneContract.MvpModel model,
                             int phoneNumberLength, @NonNull AnalyticsUtils analyticsUtils) {
        mView = view;
        mModel = model;
        mRequiredPhoneNumberLength = phoneNumberLength;
        mAnalytics = analyticsUtils;
    }

    /**
     * Sets the waiting flag directly without refreshing the view.
     */
    void setIsWaitingSendCode(boolean isWaiting) {
        mIsWaitingSendCode = isWaiting;
    }

    /************************** Standard View Methods ****************************************************/

    @Override
    public void onStart(int phoneNumberLength, boolean hasNetworkConnectivity) {
        displaySendCodeButton(phoneNumberLength, mIsWaitingSendCode, hasNetworkConnectivity);
        displayPhoneInputField(mIsWaitingSendCode);
    }

    @Override
    public void onResume(@NonNull String campaignId) {
        mAnalytics.sendCampaignPhoneImpressionEvent(campaignId);
    }

    /************************** Standard View Events ****************************************************/

    @Override
    public void onSendCodeClick(@NonNull String campaignId, @NonNull String callingCode,
                                @NonNull String phoneNumber) {
        // The number needs both the exact length and a passing isValidMobileNumber. For example,
        // with 8 required, a 7-digit number goes straight to the invalid-number dialog.
        if (phoneNumber.length() == mRequiredPhoneNumberLength && StringUtils.isValidMobileNumber(phoneNumber)) {
            mAnalytics.sendCampaignPhoneSendCodeEvent(campaignId);
            // The host's cooldown starts before the request is sent.
            mView.startCoolDown();
            mIsWaitingSendCode = true;
            displayPhoneInputField(true);
            // Passes false as readiness so the button stays disabled while the request is pending:
            // enabled is (8 == 8 && false), which is false, and loading is true.
            displaySendCodeButton(phoneNumber.length(), mIsWaitingSendCode, false);
            mModel.sendCode(campaignId, callingCode, phoneNumber);
        } else {
            mView.showInvalidPhoneNumberDialog();
        }
    }

    @Override
    public void onPhoneNumberInput(@Nullable String phoneNumber, boolean hasNetworkConnectivity) {
        // Null input counts as length 0.
        int length = phoneNumber == null ? 0 : phoneNumber.length();
        displaySendCodeButton(length, mIsWaitingSendCode, hasNetworkConnectivity);
    }

    @Override
    public void onSendCodeReady(int length) {
        // Readiness is passed as true because this runs when the cooldown has ended.
        displaySendCodeButton(length, mIsWaitingSendCode, true);
    }

    @Override
    public void onNotEligibleDialogDismiss() {
        mView.quit();
    }

    /************************** Standard Model Callbacks ****************************************************/

    @Override
    public void onSendCodeSuccess() {
        // Does nothing unless a request is pending, so a late or repeated callback cannot navigate
        // twice.
        if (mIsWaitingSendCode) {
            mIsWaitingSendCode = false;
            // Uses the required length instead of reading the field, because a sent number already
            // matched it. The button's enabled state then depends only on the host's readiness.
            displaySendCodeButton(mRequiredPhoneNumberLength, false, mView.isSendCodeReady());
            displayPhoneInputField(mIsWaitingSendCode);
            mView.goToOtpScreen();
        }
    }

    @Override
    public void onSendCodeError(@NonNull String campaignId, @NonNull VolleyError e) {
        if (mIsWaitingSendCode) {
            mIsWaitingSendCode = false;
            displaySendCodeButton(mRequiredPhoneNumberLength, false, mView.isSendCodeReady());
            displayPhoneInputField(mIsWaitingSendCode);

            // Only a 400 response counts as not eligible. No response at all, or any other status,
            // falls through to the network error.
            boolean isNotEligible = e.networkResponse != null &&
                    e.networkResponse.statusCode == NOT_ELIGIBLE_RESPONSE_CODE;
            if (isNotEligible) {
                BaseModel baseModel = null;
                try {
                    // Parses the error body as a BaseModel; if parsing fails, baseModel stays null
                    // and an empty message is used below.
                    baseModel = JacksonApiParser.OBJECT_MAPPER.readValue(e.networkResponse.data, BaseModel.class);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                if (baseModel != null) {
                    mAnalytics.sendCampaignFailureEvent(campaignId, baseModel.getStatus());
                }
                // A missing model, status or message becomes an empty string, so the dialog still
                // appears and can still be dismissed to quit.
                final String statusMessage = baseModel == null || baseModel.getStatus() == null ? null :
                        baseModel.getStatus().getMessage();
                final String message = statusMessage == null ? "" : statusMessage;
                mView.showNotEligibleDialog(message);
            } else {
                mView.showNetworkError(e);
            }
        }
    }

    private void displaySendCodeButton(int length, boolean isWaitingSendCode,
                                       boolean hasNetworkConnectivity) {
        // Enabled is the length match and readiness together, and loading mirrors the waiting
        // flag. For example, length 8 of 8 with the cooldown still running gives a disabled
        // button.
        mView.showPositiveButton(length == mRequiredPhoneNumberLength && hasNetworkConnectivity,
                isWaitingSendCode);
    }

    private void displayPhoneInputField(boolean isWaitingSendCode) {
        mView.enablePhoneInputField(!isWaitingSendCode);
    }
}
