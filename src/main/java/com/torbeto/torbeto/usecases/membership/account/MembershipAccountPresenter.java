/*
 * Drives the membership account screen by starting three loads: credit cards and member data
 * through the model, and benefit stats and summary through the API. One in-flight flag per load
 * keeps the view's loading indicator on while any load is pending. Each success callback stores
 * its data only if its flag is still set, clears the flag, and shows the screen once subscription
 * display, flags, info, benefit summary and benefit stats are all non-null. Subscribe and
 * unsubscribe clicks pick a dialog or model action from the stored subscription info and card
 * count, and most model outcomes call refresh to reload everything. Subscription info and card
 * count survive recreation through the saved-instance Bundle.
 */
package com.torbeto.torbeto.usecases.membership.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.models.MoneySg;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.BenefitStatsResponse;
import com.torbeto.torbeto.network.model.BenefitSummaryResponse;
import com.torbeto.torbeto.network.model.EndpointResponse;
import com.torbeto.torbeto.network.model.SubscriptionDisplayResponse;
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse;
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse;
import com.torbeto.torbeto.network.model.SubscriptionType;
import com.torbeto.torbeto.usecases.membership.data.BenefitInterest;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Serves as the presenter for the view and as the model's callback target, so the model reports
 * results by calling the onFetch and on-action methods of this instance.
 */
class MembershipAccountPresenter implements MembershipAccountContract.MvpPresenter,
        MembershipAccountContract.MvpModelCallback {
    private static final String SAVED_SUBSCRIPTION_INFO = "saved_subscription_info";
    private static final String SAVED_CREDIT_CARD_COUNT = "saved_credit_card_count";
    /**
     * Marks an unknown credit-card count: it is the initial value, the fallback when the Bundle
     * lacks the key, and the value set after a card fetch fails; onDialogSubscribeClick ignores
     * taps while the count equals it.
     */
    private static final int NOT_SET = -1;
    /**
     * Tracks only the benefit stats/summary request so onDestroy can dispose it; the model's own
     * fetches are not held here.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final TorbetoApi2 torbetoApi2;
    private final MembershipAccountContract.MvpView mView;
    private final MembershipAccountContract.MvpModel mModel;
    private SubscriptionDisplayResponse mSubscriptionDisplay;
    private SubscriptionFlagsResponse mSubscriptionFlag;
    private SubscriptionInfoResponse mSubscriptionInfo;
    private BenefitSummaryResponse benefitSummary;
    private BenefitStatsResponse benefitStats;
    private int mCreditCardCount = NOT_SET;

    /**
     * These flags are set when a load starts and cleared by its callback; isLoading ORs them, and
     * callbacks whose flag is already false drop their result.
     */
    private boolean mIsFetchingMember = false;
    private boolean mIsFetchingMembershipStats = false;
    private boolean mIsFetchingCreditCards = false;

    MembershipAccountPresenter(@NonNull final MembershipAccountContract.MvpView view,
                               @NonNull final MembershipAccountContract.MvpModel model,
                               @NonNull final TorbetoApi2 torbetoApi2) {
        this.mView = view;
        this.mModel = model;
        this.torbetoApi2 = torbetoApi2;
    }

    /**
     * The setters are plain assignments used by the callbacks; passing null to any of the five
     * response setters makes isAllDataReady false.
     */
    void setBenefitSummary(BenefitSummaryResponse benefitSummary) {
        this.benefitSummary = benefitSummary;
    }

    void setBenefitStats(BenefitStatsResponse benefitStats) {
        this.benefitStats = benefitStats;
    }

    void setSubscriptionDisplay(SubscriptionDisplayResponse subscriptionDisplay) {
        this.mSubscriptionDisplay = subscriptionDisplay;
    }

    void setSubscriptionFlag(SubscriptionFlagsResponse subscriptionFlag) {
        this.mSubscriptionFlag = subscriptionFlag;
    }

    void setSubscriptionInfo(SubscriptionInfoResponse subscriptionInfo) {
        this.mSubscriptionInfo = subscriptionInfo;
    }

    void setCreditCardCount(int creditCardCount) {
        this.mCreditCardCount = creditCardCount;
    }

    /**
     * Calls showSubscribeButton(true, true) first and then chooses a path: a TRIAL that can
     * reactivate goes straight to the model with no dialog. Otherwise a resubscribable status gets
     * the immediate-charge dialog with the current term's amount, and a reactivatable one gets the
     * end-of-term dialog with the next term's amount and due date. Resubscribe is tested before
     * reactivate, and mSubscriptionInfo must already be loaded.
     */
    @Override
    public void onSubscribeClick() {
        mView.showSubscribeButton(true, true);

        if (isFreeTrialType(mSubscriptionInfo.getType()) && mSubscriptionInfo.getStatus().canReactivate()) {
            mModel.reactivateTrialCancelled();
        } else {
            if (mSubscriptionInfo.getStatus().canResubscribe()) {
                mView.showImmediateChargeSubscribeDialog(mSubscriptionInfo
                        .getCurrentTerm().getPaymentAmount().getAmount().getDisplay());
            } else if (mSubscriptionInfo.getStatus().canReactivate()) {
                mView.showEndOfTermChargeSubscribeDialog(mSubscriptionInfo
                                .getNextTerm().getPaymentAmount().getAmount().getDisplay(),
                        mSubscriptionInfo
                                .getNextTerm().getPaymentDueDate());
            }
        }
    }

    /**
     * Needs both mSubscriptionInfo and benefitStats loaded; paidType is true only for DISCOUNT or
     * NORMAL subscriptions.
     */
    @Override
    public void onUnsubscribeClick() {
        final boolean paidType = isPaidSubscriptionType(mSubscriptionInfo.getType());
        final boolean isTotalSavingsGreaterThanZero = benefitStats.getShouldShowTotalSavings();
        final MoneySg totalSavings = benefitStats.getTotalSavings();

        mView.showUnsubscribeDialog(isTotalSavingsGreaterThanZero, totalSavings, paidType,
                mSubscriptionInfo.getCurrentTerm().getEndDate());
    }

    /**
     * Restored info and card count alone never make the screen ready, because display, flags and
     * benefit data are not saved; the screen waits for refresh.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            setSubscriptionInfo((SubscriptionInfoResponse) savedInstanceState.getParcelable(SAVED_SUBSCRIPTION_INFO));
            setCreditCardCount(savedInstanceState.getInt(SAVED_CREDIT_CARD_COUNT, NOT_SET));
        }

        mView.showSubscribeButton(false, false);
        refresh();
    }

    @Override
    public void onDestroy() {
        // clear disposes the benefit request so its consumer cannot reach the view after
        // destruction, and the container stays usable.
        compositeDisposable.clear();
    }

    @Override
    public void refresh() {
        // Each fetch sets its flag before reporting isLoading, so the indicator turns on and stays
        // on until all three loads have finished.
        fetchCreditCards();
        fetchMember();
        fetchLiveupData();
    }

    @Override
    public void onDialogSubscribeClick() {
        // Example: a count of 2 with a reactivatable status calls reactivatePaidCancelled; a count
        // of 0 swaps the subscribe dialog for the add-card dialog; NOT_SET (-1) takes neither
        // branch, so nothing happens. Unlike onSubscribeClick, reactivate is tested before
        // resubscribe here.
        if (mCreditCardCount > 0) {
            if (mSubscriptionInfo.getStatus().canReactivate()) {
                mModel.reactivatePaidCancelled();
            } else if (mSubscriptionInfo.getStatus().canResubscribe()) {
                mModel.rejoinLiveUp();
            }
        } else if (mCreditCardCount == 0) {
            mView.dismissSubscribeDialog();
            mView.showAddCreditCardDialog();
        }
    }

    @Override
    public void onDialogUnsubscribeClick() {
        // This indicator is turned off in onUnsubscribeSuccess/Error by showLoading(false),
        // independently of the fetch flags.
        mView.showLoading(true);
        mModel.unsubscribe();
    }

    @Override
    public void onPartnerClick(@Nonnull final String partnerKey, @Nullable final EndpointResponse endpoint) {
        // The string switch matches keys exactly and is case-sensitive, so any other key throws
        // IllegalStateException; only the Netflix path passes the endpoint on.
        final String MEMBERSHIP_PARTNER_LIVEUP = "LiveUp";
        final String MEMBERSHIP_PARTNER_ALL_BENEFITS = "All benefits";
        final String MEMBERSHIP_PARTNER_NETFLIX = "Netflix";

        switch (partnerKey) {
            case MEMBERSHIP_PARTNER_NETFLIX:
                mView.goToPartner(partnerKey, endpoint);
                break;
            case MEMBERSHIP_PARTNER_LIVEUP:
                mView.goToLiveupBenefit();
                break;
            case MEMBERSHIP_PARTNER_ALL_BENEFITS:
                mView.goToFullBenefits();
                break;
            default:
                throw new IllegalStateException("Unknown partner key");
        }
    }

    /**
     * Results come back through onFetchCreditCardsSuccess or onFetchCreditCardsError, and member
     * results through onFetchMemberSuccess or onFetchMemberError.
     */
    private void fetchCreditCards() {
        mIsFetchingCreditCards = true;
        mModel.fetchCreditCards();
        mView.showLoading(isLoading());
    }

    private void fetchMember() {
        mIsFetchingMember = true;
        mModel.fetchMember();
        mView.showLoading(isLoading());
    }

    private void fetchLiveupData() {
        // Zips the two benefit requests, each subscribed on the io scheduler and observed on the
        // main thread, so the consumer runs once with both Result values. Failures arrive as
        // Result.Error values rather than stream errors. A stats error is reported ahead of a
        // summary error, and the payloads are cast out of Result.Success only when neither is an
        // error.
        final Disposable disposable = Single.zip(torbetoApi2.getBenefitStats()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                torbetoApi2.getBenefitSummary()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                new BiFunction<Result<BenefitStatsResponse>, Result<BenefitSummaryResponse>,
                        Pair<Result<BenefitStatsResponse>, Result<BenefitSummaryResponse>>>() {
                    @Override
                    public Pair<Result<BenefitStatsResponse>, Result<BenefitSummaryResponse>> apply
                            (Result<BenefitStatsResponse> benefitStatsApiResponse,
                            Result<BenefitSummaryResponse> benefitSummaryApiResponse)
                            throws Exception {
                        return new Pair<>(benefitStatsApiResponse,
                                benefitSummaryApiResponse);
                    }
                })
                .subscribe(new Consumer<Pair<Result<BenefitStatsResponse>, Result<BenefitSummaryResponse>>>() {
                    @Override
                    public void accept(Pair<Result<BenefitStatsResponse>, Result<BenefitSummaryResponse>> p) throws Exception {
                        final Result<BenefitStatsResponse> benefitStatsApiResponse = p.first;
                        final Result<BenefitSummaryResponse> benefitSummaryApiResponse = p.second;

                        if (benefitStatsApiResponse instanceof Result.Error) {
                            onFetchLiveupDataError(((Result.Error) benefitStatsApiResponse).
                                    getRequestError());
                            return;
                        } else if (benefitSummaryApiResponse instanceof Result.Error) {
                            onFetchLiveupDataError(((Result.Error) benefitSummaryApiResponse).
                                    getRequestError());
                            return;
                        }
                        onFetchLiveupDataSuccess((BenefitStatsResponse) ((Result.Success) benefitStatsApiResponse).getData(),
                                (BenefitSummaryResponse) ((Result.Success) benefitSummaryApiResponse).getData());
                    }
                });
        mIsFetchingMembershipStats = true;
        compositeDisposable.add(disposable);
        mView.showLoading(isLoading());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only subscription info and card count are saved; after a member fetch error,
        // mSubscriptionInfo is null and that null is what gets stored.
        outState.putParcelable(SAVED_SUBSCRIPTION_INFO, mSubscriptionInfo);
        outState.putInt(SAVED_CREDIT_CARD_COUNT, mCreditCardCount);
    }

    @Override
    public void onFetchMemberSuccess(@NonNull SubscriptionDisplayResponse display,
                                     @NonNull SubscriptionFlagsResponse flag,
                                     @NonNull SubscriptionInfoResponse info) {
        // The flag check drops a result that arrives when no member fetch is pending, such as a
        // repeated callback after the flag was cleared.
        if (mIsFetchingMember) {
            setSubscriptionDisplay(display);
            setSubscriptionFlag(flag);
            setSubscriptionInfo(info);
            mIsFetchingMember = false;
            mView.showLoading(isLoading());

            // Credit cards are not part of isAllDataReady, so the screen can appear before cards
            // arrive; whichever of the member or benefit loads finishes last triggers the display.
            if (isAllDataReady()) {
                displayDataToView();
            }
        }
    }

    public void onFetchLiveupDataSuccess(@NonNull BenefitStatsResponse stats, @NonNull BenefitSummaryResponse summary) {
        if (mIsFetchingMembershipStats) {
            setBenefitSummary(summary);
            setBenefitStats(stats);
            mIsFetchingMembershipStats = false;
            mView.showLoading(isLoading());

            if (isAllDataReady()) {
                displayDataToView();
            }
        }
    }

    @Override
    public void onFetchCreditCardsSuccess(@NonNull List<CreditCard> creditCards) {
        if (mIsFetchingCreditCards) {
            setCreditCardCount(creditCards.size());
            mIsFetchingCreditCards = false;
            mView.showLoading(isLoading());

            if (isAllDataReady()) {
                displayDataToView();
            }
        }
    }

    public void onFetchLiveupDataError(@NonNull RequestError error) {
        if (mIsFetchingMembershipStats) {
            // Nulling both benefit values keeps isAllDataReady false, so a member success arriving
            // afterwards does not show the screen until a later refresh reloads the benefits.
            setBenefitSummary(null);
            setBenefitStats(null);
            mIsFetchingMembershipStats = false;
            mView.showLoading(isLoading());
            mView.showNetworkError(error);
        }
    }

    @Override
    public void onFetchMemberError(@NonNull RequestError error) {
        if (mIsFetchingMember) {
            setSubscriptionDisplay(null);
            setSubscriptionFlag(null);
            setSubscriptionInfo(null);
            mIsFetchingMember = false;
            mView.showLoading(isLoading());
            mView.showNetworkError(error);
        }
    }

    @Override
    public void onFetchCreditCardsError(@NonNull VolleyError error) {
        if (mIsFetchingCreditCards) {
            // Returning to NOT_SET makes onDialogSubscribeClick ignore taps until a later card
            // fetch succeeds.
            setCreditCardCount(NOT_SET);
            mIsFetchingCreditCards = false;
            mView.showLoading(isLoading());
            mView.showNetworkError(error);
        }
    }

    @Override
    public void onReactivatePaidCancelledSuccess(@NonNull BenefitInterest benefitInterest) {
        // Paid reactivation and rejoin handle results the same way: close the subscribe dialog,
        // show success or the error, then reload all data.
        mView.dismissSubscribeDialog();
        mView.showSubscribeSuccessDialog();
        refresh();
    }

    @Override
    public void onReactivatePaidCancelledError(@NonNull VolleyError error) {
        mView.dismissSubscribeDialog();
        mView.showNetworkError(error);
        refresh();
    }

    @Override
    public void onReactivateTrialCancelledSuccess(@NonNull BenefitInterest benefitInterest) {
        // Trial reactivation opened no subscribe dialog, so the success path only reloads the data
        // and shows the resubscribe dialog with the model's welcome name.
        refresh();
        mView.showResubscribeDialog(mModel.getWelcomeName());
    }

    @Override
    public void onReactivateTrialCancelledError(@NonNull VolleyError error) {
        // On failure only the subscribe button is reset; there is no reload and no error message.
        mView.showSubscribeButton(true, false);
    }

    @Override
    public void onRejoinLiveUpSuccess(@NonNull BenefitInterest benefitInterest) {
        mView.dismissSubscribeDialog();
        mView.showSubscribeSuccessDialog();
        refresh();
    }

    @Override
    public void onRejoinLiveUpError(@NonNull VolleyError error) {
        mView.dismissSubscribeDialog();
        mView.showNetworkError(error);
        refresh();
    }

    @Override
    public void onUnsubscribeSuccess(@NonNull BenefitInterest benefitInterest) {
        // showLoading(false) ignores the fetch flags, but refresh immediately sets them again and
        // turns the indicator back on.
        mView.showLoading(false);
        mView.refresher();
        refresh();
    }

    @Override
    public void onUnsubscribeError(@NonNull VolleyError error) {
        mView.showLoading(false);
        mView.showNetworkError(error);
        refresh();
    }

    private boolean isLoading() {
        // Example: once member data has arrived but cards are still loading,
        // mIsFetchingCreditCards alone keeps this true.
        return mIsFetchingMembershipStats || mIsFetchingMember || mIsFetchingCreditCards;
    }

    private boolean isAllDataReady() {
        return (mSubscriptionDisplay != null) && (mSubscriptionFlag != null) && (mSubscriptionInfo != null) && (benefitSummary != null) && (benefitStats != null);
    }

    private void displayDataToView() {
        mView.showScreen(mSubscriptionDisplay, mSubscriptionFlag, mSubscriptionInfo, benefitSummary, benefitStats);
        mView.showSubscribeButton(mSubscriptionFlag.isMembershipPageFrozen(), false);
    }

    private boolean isPaidSubscriptionType(SubscriptionType type) {
        // TRIAL, and any type not listed here, counts as unpaid.
        return type == SubscriptionType.DISCOUNT || type == SubscriptionType.NORMAL;
    }

    private boolean isFreeTrialType(SubscriptionType type) {
        return type == SubscriptionType.TRIAL;
    }

    /**
     * Immutable pair that carries both zip results to one consumer; either member may be null.
     */
    private static class Pair<F, S> {
        @Nullable
        public final F first;
        @Nullable
        public final S second;

        public Pair(@Nullable F first, @Nullable S second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Pair)) {
                return false;
            }
            Pair p = (Pair) o;
            return objectsEqual(p.first, first) && objectsEqual(p.second, second);
        }

        private static boolean objectsEqual(Object a, Object b) {
            // Two null members, or the same reference, count as equal; otherwise a's equals
            // decides.
            return a == b || (a != null && a.equals(b));
        }

        @Override
        public int hashCode() {
            // XORs the member hashes, using 0 for null, so (a, b) and (b, a) hash alike and a pair
            // of two equal members hashes to 0.
            return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
        }

        @Override
        public String toString() {
            return "Pair{" + first + " " + second + "}";
        }

        /**
         * Convenience method for creating an appropriately typed pair.
         *
         * @param a the first object in the pair
         * @param b the second object in the pair
         * @return a pair that is templatized with the types of a and b
         */
        @NonNull
        public static <A, B> Pair <A, B> create(@Nullable A a, @Nullable B b) {
            return new Pair<>(a, b);
        }
    }
}
