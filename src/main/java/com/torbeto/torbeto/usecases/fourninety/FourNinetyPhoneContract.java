/*
 * Declares the four roles of the phone-number step of the same flow. The view shows errors,
 * dialogs and a cooldown, and sets the enabled state of the phone field and send button. The
 * presenter receives lifecycle, input and click events. The model sends a code request and reports
 * back through the callback set on it.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;

interface FourNinetyPhoneContract {
    interface MvpView {
        void showNetworkError(@NonNull VolleyError error);

        void showNotEligibleDialog(@NonNull String campaignId);

        void showInvalidPhoneNumberDialog();

        void goToOtpScreen();

        void startCoolDown();

        void enablePhoneInputField(boolean isEnable);

        /**
         * Takes the enabled state and the cooldown state as two separate flags, the same shape the
         * OTP presenter passes to its view's button methods.
         */
        void showPositiveButton(boolean isEnable, boolean isCoolingDown);

        void quit();
        boolean isSendCodeReady();
    }

    interface MvpPresenter {
        void onStart(int phoneLength, boolean isSendCodeReady);

        void onNotEligibleDialogDismiss();

        void onPhoneNumberInput(@Nullable String phoneNumber, boolean isSendCodeReady);

        void onSendCodeReady(int phoneLength);

        void onSendCodeClick(@NonNull String campaignId, @NonNull String callingCode,
                @NonNull String phoneNumber);

        void onResume(@NonNull String campaignId);
    }

    interface MvpModel {
        void setCallback(MvpModelCallback callback);

        void sendCode(@NonNull String campaignId, @NonNull String callingCode,
                @NonNull String phoneNumber);
    }

    interface MvpModelCallback {
        void onSendCodeError(@NonNull String campaignId, @NonNull VolleyError error);

        void onSendCodeSuccess();
    }
}
