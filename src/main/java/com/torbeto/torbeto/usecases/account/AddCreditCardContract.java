/*
 * Splits the add-card screen into a view, a presenter and a model. The presenter drives the view
 * through MvpView and calls the model through MvpModel, and the model answers asynchronously
 * through MvpModelCallback, which the activity sets to the presenter. The model offers two
 * requests, getPaymentGateways with the raw card fields and addCreditCard with an encrypted card,
 * its iin and a gateway id; each is answered by either a response or an error callback.
 */
package com.torbeto.torbeto.usecases.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.models.Status;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentAction;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;

/**
 * View, presenter and model of the add-card screen.
 */
interface AddCreditCardContract {

    interface MvpView {
        /**
         * Same signature as Activity.isFinishing, so an activity meets this requirement with no
         * extra code.
         */
        boolean isFinishing();

        /**
         * The implementing view decides which message each code value shows.
         */
        void showCreditCardValidityError(int validityError);

        void showExpiryPicker();

        void showUpdateLoading();

        void showNetworkError(@NonNull VolleyError error);

        void showActionSuccess();

        void showActionCancel();

        void showActionFailure(@Nullable String reasonCode);

        void showActionFailure(@Nullable Status errorStatus);

        void showActionBrowserPost(@NonNull PaymentAction action);
    }

    interface MvpPresenter {
        void onStart(@NonNull String cardNumber, @NonNull String securityCode, @NonNull String cardHolderName, int expiryMonth, int expiryYear);

        void onDestroy();

        void onSaveInstanceState(@NonNull Bundle outState);

        void onLoadInstanceState(@Nullable Bundle savedInstanceState);

        void onSaveCreditCardClick(@NonNull String cardNumber, @NonNull String cvv, @NonNull String cardHolderName, int expiryMonth, int expiryYear);

        void onExpiryClick();

        /**
         * Null when the OTP step ended without a URL; the activity passes null for a cancelled or
         * empty result.
         */
        void onOtpResult(@Nullable String url);

        boolean isLoading();

        void onCreditCardNumberNextClick();
    }

    interface MvpModel {
        void setCallback(@NonNull MvpModelCallback callback);

        void cancelAllRequest();

        void getPaymentGateways(@NonNull String ccNumberWithHyphen, @NonNull String cvv, @NonNull String name, int expiryMonth, int expiryYear);

        void addCreditCard(@NonNull String encryptedCard, @NonNull String iin, int paymentGatewayId);
    }

    interface MvpModelCallback {
        /**
         * The card fields come back together with the gateways, so the next step has both at once.
         */
        void onGetPaymentGatewaysResponse(@NonNull PaymentGateways response, @NonNull String cardNumber, @NonNull String cvv,
                @NonNull String cardHolderName, int expiryMonth, int expiryYear);

        void onGetPaymentGatewaysError(@NonNull VolleyError error);

        void onAddCreditCardResponse(@NonNull AddCreditCardResponse response);

        void onAddCreditCardError(@NonNull VolleyError error);
    }
}
