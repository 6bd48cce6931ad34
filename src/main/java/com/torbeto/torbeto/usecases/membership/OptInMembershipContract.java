/*
 * Defines the MVP pieces of the membership opt-in screen. The presenter receives lifecycle and
 * click events. The view exposes the dialogs, join button, loading state and error toasts that can
 * be shown. The model starts the member, credit card and join requests. Results reach the
 * presenter only through the MvpModelCallback given to setCallback, which has one success and one
 * error method for each request.
 */
package com.torbeto.torbeto.usecases.membership;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.models.MoneySg;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse;
import com.torbeto.torbeto.usecases.membership.data.BenefitInterest;

import java.util.List;

interface OptInMembershipContract {

    interface MvpPresenter {
        void onCreate(@Nullable Bundle savedInstanceState);

        void onStart(boolean hasResumed);

        void refresh();

        void onHintViewClick();

        void onNotInterestedClick();

        void onSubscribeClick();

        void onDialogSubscribeClick();

        void onWebViewLoad(boolean hasLoaded);

        void onSuccessDialogCancel();

        void onSaveInstanceState(Bundle outState);
    }

    interface MvpView {
        void setupView();

        void showJoinLiveUpButton(boolean isEnabled, boolean show);

        void showStartFreeTrialDialog(@NonNull OptInMembershipFragment.ORIGIN_TYPE type);

        /**
         * One of two subscribe prompts; this one takes only the monthly fee.
         */
        void showSubscribeImmediateChargeDialog(@NonNull MoneySg monthlyFee);

        /**
         * The other subscribe prompt, which also takes the date on which the balance is charged.
         */
        void showSubscribeEndOfTermChargeDialog(@NonNull MoneySg monthlyFee, @NonNull String balanceChargeDate);

        void showSubscribeSuccessDialog();

        void dismissSubscribeDialog();

        void showLoading(boolean isLoading);

        void showErrorToast(@NonNull VolleyError error);

        /**
         * Overloaded for the two error types the model reports: fetchMember errors arrive as
         * RequestError, and every other request's errors as VolleyError.
         */
        void showErrorToast(@NonNull RequestError error);

        void showGoToLiveUpBenefits();

        void showAddCreditCardDialog();

        void showGoToLogin();

        void refresher();
    }

    interface MvpModel {
        /**
         * Receives every model result. Each request below has a matching success and error method
         * in MvpModelCallback.
         */
        void setCallback(@NonNull OptInMembershipContract.MvpModelCallback callback);

        void fetchMember();

        void fetchCreditCards();

        /**
         * These three join paths each report a BenefitInterest on success.
         */
        void firstTimeJoin();

        void rejoinLiveUp();

        void reactivateCancelled();
    }

    interface MvpModelCallback {
        /**
         * The only success that carries a SubscriptionInfoResponse, and the only error that uses
         * RequestError.
         */
        void onFetchMemberSuccess(@NonNull SubscriptionInfoResponse response);
        void onFetchMemberError(@NonNull RequestError error);
        void onFetchCreditCardsSuccess(@NonNull List<CreditCard> cards);
        void onFetchCreditCardsError(@NonNull VolleyError error);
        void onFirstTimeJoinSuccess(@NonNull BenefitInterest benefitInterest);
        void onFirstTimeJoinError(@NonNull VolleyError error);
        void onReactivateCancelledSuccess(@NonNull BenefitInterest benefitInterest);
        void onReactivateCancelledError(@NonNull VolleyError error);
        void onRejoinLiveUpSuccess(@NonNull BenefitInterest benefitInterest);
        void onRejoinLiveUpError(@NonNull VolleyError error);
    }
}
