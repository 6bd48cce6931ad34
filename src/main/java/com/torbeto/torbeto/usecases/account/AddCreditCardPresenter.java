/*
 * Drives the add-card screen: it checks the entered card, asks the model for payment gateways,
 * builds the card payload with the new-card workflow, submits it, and turns the server's action
 * into a view call. Success and failure go straight to the view. A browserPost action stores the
 * cancel, failure and success end-state URIs and hands the action to the view; the web result
 * later comes back through onOtpResult and is matched against those URIs. mIsLoading and the three
 * URIs are saved to the Bundle, so if a load was in progress, onStart sends the request again.
 */
package com.torbeto.torbeto.usecases.account;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.usecases.account.AddCreditCardContract.MvpModel;
import com.torbeto.torbeto.usecases.account.AddCreditCardContract.MvpModelCallback;
import com.torbeto.torbeto.usecases.account.AddCreditCardContract.MvpPresenter;
import com.torbeto.torbeto.usecases.account.AddCreditCardContract.MvpView;
import com.torbeto.torbeto.usecases.checkout.payment.CardHelper;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;
import com.torbeto.torbeto.usecases.checkout.payment.model.Workflow;

import timber.log.Timber;

class AddCreditCardPresenter implements MvpPresenter, MvpModelCallback {

    private static final String SAVED_CANCEL_URI = "saved_cancel_uri";
    private static final String SAVED_FAILURE_URI = "saved_failure_uri";
    private static final String SAVED_SUCCESS_URI = "saved_success_uri";
    private static final String SAVED_IS_LOADING = "saved_is_loading";

    @SuppressWarnings("NullableProblems")
    @NonNull
    private MvpView mView;

    @SuppressWarnings("NullableProblems")
    @NonNull
    private MvpModel mModel;

    /**
     * End-state URIs from the last browserPost action. onOtpResult compares the returned URL
     * against them in the order cancel, failure, success.
     */
    private String mCancelEndState;
    private String mFailureEndState;
    private String mSuccessEndState;

    /**
     * Set on a valid save click and cleared by a final response or error. It stays true between
     * the gateway response and the add-card response.
     */
    private boolean mIsLoading = false;

    /*===============
    * CONSTRUCTOR
    * ===============*/

    AddCreditCardPresenter(@NonNull MvpView view, @NonNull MvpModel model) {
        mView = view;
        mModel = model;
    }

    /*===============
    * PRESENTER LIFECYCLE
    * ===============*/

    @Override
    public void onStart(@NonNull String cardNumber, @NonNull String securityCode, @NonNull String cardHolderName, int expiryMonth, int expiryYear) {
        // The interrupted request is not recovered. The whole save runs again from validation with
        // the current field values.
        if (mIsLoading) { // Previously loading data, let resume
            onSaveCreditCardClick(cardNumber, securityCode, cardHolderName, expiryMonth, expiryYear);
        }
    }

    @Override
    public void onDestroy() {
        mModel.cancelAllRequest();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Null URIs are not written; on restore, getString then returns null for them.
        if (mCancelEndState != null) {
            outState.putString(SAVED_CANCEL_URI, mCancelEndState);
        }
        if (mFailureEndState != null) {
            outState.putString(SAVED_FAILURE_URI, mFailureEndState);
        }
        if (mSuccessEndState != null) {
            outState.putString(SAVED_SUCCESS_URI, mSuccessEndState);
        }
        outState.putBoolean(SAVED_IS_LOADING, mIsLoading);
    }

    @Override
    public void onLoadInstanceState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCancelEndState = savedInstanceState.getString(SAVED_CANCEL_URI);
            mFailureEndState = savedInstanceState.getString(SAVED_FAILURE_URI);
            mSuccessEndState = savedInstanceState.getString(SAVED_SUCCESS_URI);
            mIsLoading = savedInstanceState.getBoolean(SAVED_IS_LOADING);
        }
    }

    /*===============
    * PRESENTER - VIEW callbacks
    * ===============*/

    @Override
    public void onSaveCreditCardClick(@NonNull String cardNumber, @NonNull String cvv, @NonNull String cardHolderName, int expiryMonth, int expiryYear) {
        int validityError = CardHelper.getValidity(cardNumber, cvv, cardHolderName, expiryMonth, expiryYear);
        // Only the value 6 from CardHelper.getValidity lets the save go ahead. Every other value
        // is passed unchanged to the view to display.
        if (validityError == 6) {
            updateLoading(true);
            mModel.getPaymentGateways(cardNumber, cvv, cardHolderName, expiryMonth, expiryYear);
        } else {
            mView.showCreditCardValidityError(validityError);
        }
    }

    @Override
    public void onExpiryClick() {
        mView.showExpiryPicker();
    }

    @Override
    public void onOtpResult(@Nullable String url) {
        // Loading is cleared first, so a null URL still ends the loading state.
        updateLoading(false);
        if (url == null) {
            return;
        }
        // Matching is by substring and in this order, so a URL containing both the cancel and
        // failure URIs counts as cancel. A URL that matches none of them throws.
        if (url.contains(mCancelEndState)) {
            mView.showActionCancel();
        } else if (url.contains(mFailureEndState)) {
            // For example, a URL ending in ?error_msg=X gives X; the result is null when the
            // parameter is absent.
            String reasonCode = Uri.parse(url).getQueryParameter("error_msg");
            mView.showActionFailure(reasonCode);
        } else if (url.contains(mSuccessEndState)) {
            mView.showActionSuccess();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onCreditCardNumberNextClick() {
        mView.showExpiryPicker();
    }

    private void updateLoading(boolean newValue) {
        if (mIsLoading != newValue) {
            mIsLoading = newValue;
            mView.showUpdateLoading();
        }
    }

    /*===============
    * PRESENTER - MODEL callbacks
    * ===============*/

    @Override
    public void onGetPaymentGatewaysResponse(@NonNull PaymentGateways response, @NonNull String cardNumber, @NonNull String cvv,
            @NonNull String cardHolderName, int expiryMonth, int expiryYear) {
        // A response that arrives after the view began finishing is dropped here, and mIsLoading
        // is left unchanged.
        if (mView.isFinishing()) {
            return; // View is finishing, ignore.
        }
        // CardHelper.anonymizeNewCard turns the raw fields into the encryptedCard string. Only
        // that string, the IIN and the gateway id are passed on.
        Workflow newCreditCardWorkflow = response.getWorkflow(Workflow.WorkflowType.NEW_CREDIT_CARD);
        String encryptedCard = CardHelper.anonymizeNewCard(newCreditCardWorkflow, cardNumber, cvv, cardHolderName, expiryMonth, expiryYear);
        String iin = CardHelper.extractIin(cardNumber);
        int paymentGatewayId = newCreditCardWorkflow.getPaymentGatewayId();
        mModel.addCreditCard(encryptedCard, iin, paymentGatewayId);
    }

    @Override
    public void onGetPaymentGatewaysError(@NonNull VolleyError error) {
        updateLoading(false);
        mView.showNetworkError(error);
    }

    @Override
    public void onAddCreditCardResponse(@NonNull AddCreditCardResponse response) {
        // Every branch clears loading. Only browserPost keeps the end-state URIs, which
        // onOtpResult needs later.
        switch (response.getAction().getAction()) {
            case showSuccess:
                updateLoading(false);
                mView.showActionSuccess();
                break;
            case showFailure:
                updateLoading(false);
                mView.showActionFailure(response.getErrorStatus());
                break;
            case browserPost:
                updateLoading(false);
                // Extract EndStateUris for future reference on success/cancel/failure
                mCancelEndState = response.getAction().getCancelEndStateUri();
                mFailureEndState = response.getAction().getFailureEndStateUri();
                mSuccessEndState = response.getAction().getSuccessEndStateUri();

                mView.showActionBrowserPost(response.getAction());
                break;
            default:
                updateLoading(false);
                Timber.w("Received unknown action_to_take: %s", response.getAction().getAction());
                break;
        }
    }

    @Override
    public void onAddCreditCardError(@NonNull VolleyError error) {
        updateLoading(false);
        mView.showNetworkError(error);
    }
}
