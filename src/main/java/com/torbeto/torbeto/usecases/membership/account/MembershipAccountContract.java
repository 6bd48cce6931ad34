/*
 * Defines the three roles of the membership account screen and the calls between them. The
 * presenter receives lifecycle and user events and asks the model for work. It gets each outcome
 * back through MvpModelCallback as a success or error method pair. It then drives the view, which
 * renders screens, dialogs and navigation. All interfaces are package-private, so only classes in
 * this package can implement them.
 */
package com.torbeto.torbeto.usecases.membership.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.models.MoneySg;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.network.model.BenefitStatsResponse;
import com.torbeto.torbeto.network.model.BenefitSummaryResponse;
import com.torbeto.torbeto.network.model.EndpointResponse;
import com.torbeto.torbeto.network.model.SubscriptionDisplayResponse;
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse;
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse;
import com.torbeto.torbeto.usecases.membership.data.BenefitInterest;

import java.util.List;

import javax.annotation.Nonnull;

interface MembershipAccountContract {
    interface MvpPresenter {
        /**
         * Receives the restored bundle, or null on a fresh start.
         */
        void onCreate(@Nullable Bundle savedInstanceState);
        void onSaveInstanceState(Bundle outState);
        void onDestroy();

        void refresh();

        void onSubscribeClick();
        void onUnsubscribeClick();
        void onDialogUnsubscribeClick();
        void onDialogSubscribeClick();
        /**
         * workflow is required while endpoint may be null. goToPartner on the view takes a
         * non-null endpoint, so a null endpoint cannot be passed straight through.
         */
        void onPartnerClick(@Nonnull String workflow, @Nullable EndpointResponse endpoint);
    }

    interface MvpModel {
        /**
         * Must be set before any fetch or action, because results are reported only through this
         * callback.
         */
        void setCallback(MvpModelCallback callback);

        /**
         * Each action has a matching success and error method on MvpModelCallback. fetchMember's
         * error carries a RequestError, while the other calls report a VolleyError.
         */
        void fetchMember();
        void fetchCreditCards();
        void unsubscribe();
        void reactivatePaidCancelled();
        void reactivateTrialCancelled();
        void rejoinLiveUp();

        @Nullable
        String getWelcomeName();
    }

    interface MvpModelCallback {
        /**
         * The three subscription parts arrive together and match the first three arguments of
         * MvpView.showScreen.
         */
        void onFetchMemberSuccess(@NonNull SubscriptionDisplayResponse subscriptionDisplay,
                                  @NonNull SubscriptionFlagsResponse subscriptionFlags,
                                  @NonNull SubscriptionInfoResponse subscriptionInfo);
        void onFetchMemberError(@NonNull RequestError error);

        void onUnsubscribeSuccess(@NonNull BenefitInterest benefitInterest);
        void onUnsubscribeError(@NonNull VolleyError error);

        void onReactivatePaidCancelledSuccess(@NonNull BenefitInterest benefitInterest);
        void onReactivatePaidCancelledError(@NonNull VolleyError error);

        void onReactivateTrialCancelledSuccess(@NonNull BenefitInterest benefitInterest);
        void onReactivateTrialCancelledError(@NonNull VolleyError error);

        void onRejoinLiveUpSuccess(@NonNull BenefitInterest benefitInterest);
        void onRejoinLiveUpError(@NonNull VolleyError error);

        void onFetchCreditCardsSuccess(@NonNull List<CreditCard> creditCards);
        void onFetchCreditCardsError(@NonNull VolleyError error);
    }

    interface MvpView {
        void showScreen(@NonNull SubscriptionDisplayResponse subscriptionDisplay,
                        @NonNull SubscriptionFlagsResponse subscriptionFlags,
                        @NonNull SubscriptionInfoResponse subscriptionInfo,
                        @NonNull BenefitSummaryResponse response,
                        @NonNull BenefitStatsResponse stats);

        void showLoading(boolean isLoading);
        /**
         * Two overloads let both error kinds coming from the model be shown without conversion.
         */
        void showNetworkError(@NonNull RequestError error);
        void showNetworkError(@NonNull VolleyError error);

        /**
         * price may be null, while the end-of-term date arrives as an already formatted string.
         */
        void showUnsubscribeDialog(boolean isPaidMember, @Nullable MoneySg price, boolean isTrialMember, @NonNull String endOfTermDate);

        void showImmediateChargeSubscribeDialog(@NonNull MoneySg price);
        void showEndOfTermChargeSubscribeDialog(@NonNull MoneySg price, @NonNull String endDate);
        void dismissSubscribeDialog();

        void showSubscribeButton(boolean visible, boolean isPaidCancelled);
        void showSubscribeSuccessDialog();

        void showAddCreditCardDialog();
        void goToPartner(@NonNull String workflow, @NonNull EndpointResponse endpoint);

        void goToFullBenefits();
        void goToLiveupBenefit();

        void showResubscribeDialog(@Nullable String errorMessage);

        void refresher();
    }
}
