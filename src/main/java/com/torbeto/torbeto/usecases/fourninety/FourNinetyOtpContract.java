/*
 * Declares the MVP contract for the one-time-code step. The view reports events to the presenter,
 * and the presenter drives the model. The model reports results back through MvpModelCallback,
 * which FourNinetyOtpFragment wires up by casting the presenter. OTP_LENGTH caps the code field.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;

interface FourNinetyOtpContract {
    /*
    Contains MVP interfaces
     */
    interface MvpModel {
        /**
         * Results of both requests arrive only through the callback given to setCallback, so it
         * has to be set before either request is made.
         */
        void submitCode(@NonNull String campaignId,
                        @NonNull String callingCode,
                        @NonNull String mobileNumber,
                        @NonNull String otpCode);
        void sendCode(@NonNull String campaignId,
                      @NonNull String callingCode,
                      @NonNull String mobileNumber);
        void setCallback(MvpModelCallback callback);
    }

    /**
     * Error callbacks carry the mobile number that was used alongside the Volley error.
     */
    interface MvpModelCallback {
        void onSubmitCodeSuccess(@NonNull String mobileNumber);
        void onSubmitCodeError(@NonNull String mobileNumber, @NonNull VolleyError error);
        void onSendCodeSuccess();
        void onSendCodeError(@NonNull String mobileNumber, @NonNull VolleyError error);
    }

    /**
     * isSendCodeReady and startCountDown let the presenter read and start the host activity's
     * send-code cooldown through the view.
     */
    interface MvpView {
        void showResendButton(boolean visible, boolean resendButtonLoading);
        void showNetworkError(@NonNull VolleyError error);
        void showConfirmButton(boolean confirmButtonEnabled, boolean confirmButtonLoading);
        void enableCodeInputField(boolean enabled);
        void emptyCodeField();
        void quit();
        void showSuccessDialog();
        void showIncorrectCodeDialog();
        void dismissIncorrectCodeDialog();
        boolean isSendCodeReady();
        void startCountDown();
    }

    /**
     * Event methods receive campaign id, calling code and mobile number on each call rather than
     * at construction.
     */
    interface MvpPresenter {
        void onCreate(@Nullable Bundle savedInstanceState);

        void onSaveInstanceState(@NonNull Bundle bundle);

        void onStart(@NonNull String campaignId,
                     @NonNull String callingCode,
                     @NonNull String mobileNumber,
                     @NonNull String otpCode,
                     boolean isSendCodeReady);

        void onResume(@NonNull String campaignId);

        void onCodeInput(@Nullable String otpCode);

        void onSuccessDialogDismiss();

        void onSendCodeCoolDown();

        void onSubmitCodeClick(@NonNull String campaignId,
                               @NonNull String callingCode,
                               @NonNull String mobileNumber,
                               @NonNull String otpCode,
                               boolean isSendCodeReady);

        void onResendClick(@NonNull String campaignId, @NonNull String callingCode, @NonNull String mobileNumber);

        void onDialogResendClick(@NonNull String campaignId, @NonNull String callingCode, @NonNull String mobileNumber);
    }

    /**
     * Maximum code length; the fragment applies it as an InputFilter.LengthFilter, so input stops
     * at 6 characters.
     */
    int OTP_LENGTH = 6;
}
