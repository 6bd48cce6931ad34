/*
 * Drives the opt-in membership screen. It loads the member's subscription info and credit-card
 * count through the model, tracks requests in flight with flags, and chooses which join,
 * reactivate or rejoin call to make when the user subscribes. Each model callback clears its own
 * flag, updates the loading indicator and, if an auto-subscribe is pending, calls onSubscribeClick
 * again; that call stays blocked while either fetch is running. The subscription info, card count
 * and auto-subscribe intent are saved to the instance-state Bundle and restored from it, so a
 * recreated screen skips the fetches. Closing is signalled by posting a
 * MembershipOptInPageCloseEvent on the bus.
 */
package com.torbeto.torbeto.usecases.membership;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse;
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse;
import com.torbeto.torbeto.network.model.SubscriptionStatus;
import com.torbeto.torbeto.network.model.SubscriptionType;
import com.torbeto.torbeto.usecases.membership.data.BenefitInterest;
import com.torbeto.torbeto.usecases.membership.events.MembershipOptInPageCloseEvent;
import com.squareup.otto.Bus;

import java.util.List;

class OptInMembershipPresenter implements OptInMembershipContract.MvpPresenter, OptInMembershipContract.MvpModelCallback {

    private static final String SAVED_SUBSCRIPTION_INFO = "saved_subscription_info";
    private static final String SAVED_CREDIT_CARD_COUNT = "saved_credit_card_count";
    private static final String SAVED_SHOULD_AUTO_SUBSCRIBE = "saved_should_auto_subscribe";

    /**
     * Marks the card count as not yet known; this is distinct from 0, which means the fetch
     * succeeded and found no cards.
     */
    private static final int NOT_SET = -1;

    private SubscriptionInfoResponse mSubscriptionInfo;
    /**
     * Each fetch flag is set when its request starts and is cleared only by its own success or
     * error callback; a callback that arrives while its flag is false is ignored.
     */
    private boolean mIsFetchingCreditCards = false;
    private boolean mIsLoadingWebView = false;
    private boolean mIsFetchingMember = false;
    private int mCreditCardCount = NOT_SET;
    /**
     * Intent to subscribe once the data has loaded; it is cleared only when onSubscribeClick runs
     * for a logged-in user.
     */
    private boolean mShouldAutoSubscribe = false;

    private final OptInMembershipContract.MvpView mView;
    private final OptInMembershipContract.MvpModel mModel;
    private final SessionManager mSessionManager;
    private final AnalyticsUtils mAnalytics;
    private final Bus mBus;
    private final OptInMembershipFragment.ORIGIN_TYPE mOriginType;
    private final TorbetoApp mTorbeToApp;

    OptInMembershipPresenter(@NonNull OptInMembershipContract.MvpView view,
                             @NonNull OptInMembershipContract.MvpModel model,
                             @NonNull SessionManager sessionManager,
                             @NonNull AnalyticsUtils analytics,
                             @NonNull Bus bus,
                             @NonNull OptInMembershipFragment.ORIGIN_TYPE originType,
                             @NonNull TorbetoApp application) {
        mView = view;
        mModel = model;
        mSessionManager = sessionManager;
        mAnalytics = analytics;
        mBus = bus;
        mOriginType = originType;
        mTorbeToApp = application;
    }

    void setSubscriptionInfo(SubscriptionInfoResponse subscriptionInfo) {
        mSubscriptionInfo = subscriptionInfo;
    }

    void setCreditCardCount(int creditCardCount) {
        mCreditCardCount = creditCardCount;
    }

    /**
     * State is restored before the view is set up, so onStart sees the saved info and count and
     * does not refetch them. The join button is enabled unless the session's subscription flag
     * says the membership page is frozen, and it stays enabled when there is no flag.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            setSubscriptionInfo((SubscriptionInfoResponse) savedInstanceState.getParcelable(SAVED_SUBSCRIPTION_INFO));
            setCreditCardCount(savedInstanceState.getInt(SAVED_CREDIT_CARD_COUNT, NOT_SET));
            mShouldAutoSubscribe = savedInstanceState.getBoolean(SAVED_SHOULD_AUTO_SUBSCRIBE);
        }
        mView.setupView();

        SubscriptionFlagsResponse response = mSessionManager.getSubscriptionFlag();
        if (response != null) {
            mView.showJoinLiveUpButton(!response.isMembershipPageFrozen(), false);
        } else {
            mView.showJoinLiveUpButton(true, false);
        }
        mAnalytics.sendViewOptInPageEvent(mOriginType);
    }

    @Override
    public void onStart(boolean autoSubscribe) {
        // OR-ing keeps a restored auto-subscribe request alive even when this start passes false.
        mShouldAutoSubscribe = mShouldAutoSubscribe || autoSubscribe;

        // The in-flight checks stop a repeated start from issuing duplicate requests.
        if (mSubscriptionInfo == null && !mIsFetchingMember) {
            fetchMember();
        }
        if (mCreditCardCount == NOT_SET && !mIsFetchingCreditCards) {
            fetchCreditCards();
        }
        // If a fetch was just started, this call returns early through shouldBlockinput, and the
        // fetch callbacks call onSubscribeClick again once both fetches are done. A logged-out
        // user starts no fetch and is sent to login with the flag still set, so the subscribe
        // resumes on a later start.
        if (mShouldAutoSubscribe) {
            onSubscribeClick();
        }
    }

    @Override
    public void onSubscribeClick() {
        if (shouldBlockinput()) {
            return;
        }

        if (mTorbeToApp.isUserLoggedIn()) {
            // Cleared before a path is chosen, so that later fetch callbacks do not start a second
            // subscribe.
            mShouldAutoSubscribe = false;

            SubscriptionFlagsResponse response = mSessionManager.getSubscriptionFlag();
            if (response != null) {
                mView.showJoinLiveUpButton(!response.isMembershipPageFrozen(), true);
            } else {
                mView.showJoinLiveUpButton(true, true);
            }

            // The branches are tested in order. No info, an ACTIVATED status, or a TRIAL that can
            // reactivate all join directly. Otherwise a status that can resubscribe and has a
            // current term gets the immediate-charge dialog with that term's amount. A status that
            // can reactivate and has a next term gets the end-of-term dialog with that term's
            // amount and due date. Anything else joins directly. For example, a non-trial status
            // that allows both resubscribing and reactivating, and has a current term, gets the
            // immediate-charge dialog because that branch is tested first.
            if (mSubscriptionInfo == null) {
                mModel.firstTimeJoin();
            } else if (mSubscriptionInfo.getStatus() == SubscriptionStatus.ACTIVATED) {
                mModel.firstTimeJoin();
            } else if (isFreeTrialType(mSubscriptionInfo.getType()) &&
                    mSubscriptionInfo.getStatus().canReactivate()) {
                mModel.firstTimeJoin();
            } else if (mSubscriptionInfo.getCurrentTerm() != null &&
                    mSubscriptionInfo.getStatus().canResubscribe()) {
                mView.showSubscribeImmediateChargeDialog(mSubscriptionInfo.getCurrentTerm()
                        .getPaymentAmount().getAmount().getDisplay());
            } else if (mSubscriptionInfo.getNextTerm() != null &&
                    mSubscriptionInfo.getStatus().canReactivate()) {
                mView.showSubscribeEndOfTermChargeDialog(mSubscriptionInfo.getNextTerm()
                        .getPaymentAmount().getAmount().getDisplay(), mSubscriptionInfo.getNextTerm()
                        .getPaymentDueDate());
            } else {
                mModel.firstTimeJoin();
            }
        } else {
            mView.showGoToLogin();
        }
    }

    private boolean isFreeTrialType(SubscriptionType type) {
        return type == SubscriptionType.TRIAL;
    }

    @Override
    public void onNotInterestedClick() {
        if (shouldBlockinput()) {
            return;
        }
        // Records the choice in the session, then posts a close event whose second argument is
        // true, whereas the success paths pass false.
        mSessionManager.setMembershipNotInterested();
        mAnalytics.sendOptInNotInterestedEvent(mOriginType);

        final MembershipOptInPageCloseEvent event = new MembershipOptInPageCloseEvent(mOriginType,
                true);
        mBus.post(event);
    }

    @Override
    public void onHintViewClick() {
        if (shouldBlockinput()) {
            return;
        }
        mView.showGoToLiveUpBenefits();
    }

    /**
     * Unlike onStart, this refetches unconditionally even while a fetch is running; the flag is
     * simply set again, and the first callback to arrive clears it.
     */
    @Override
    public void refresh() {
        fetchMember();
        fetchCreditCards();
    }

    /**
     * Does nothing when logged out, so the flag stays false and input is not blocked.
     */
    private void fetchMember() {
        if (mTorbeToApp.isUserLoggedIn()) {
            mIsFetchingMember = true;
            mModel.fetchMember();
            mView.showLoading(isLoading());
        }
    }

    private void fetchCreditCards() {
        if (mTorbeToApp.isUserLoggedIn()) {
            mIsFetchingCreditCards = true;
            mModel.fetchCreditCards();
            mView.showLoading(isLoading());
        }
    }

    /**
     * Web view loading only affects the spinner, never shouldBlockinput.
     */
    @Override
    public void onWebViewLoad(boolean loading) {
        mIsLoadingWebView = loading;
        mView.showLoading(isLoading());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(SAVED_SUBSCRIPTION_INFO, mSubscriptionInfo);
        outState.putInt(SAVED_CREDIT_CARD_COUNT, mCreditCardCount);
        outState.putBoolean(SAVED_SHOULD_AUTO_SUBSCRIBE, mShouldAutoSubscribe);
    }

    /**
     * Called from the charge dialog, which onSubscribeClick opens only when subscription info is
     * set. With cards on file, it reactivates if the status allows that, else rejoins if
     * resubscribing is allowed, else joins. With zero cards, it swaps the dialog for an add-card
     * prompt. With the count still NOT_SET (-1), for example after a card fetch error, neither
     * branch runs.
     */
    @Override
    public void onDialogSubscribeClick() {
        if (mCreditCardCount > 0) {
            if (mSubscriptionInfo.getStatus().canReactivate()) {
                mModel.reactivateCancelled();
            } else if (mSubscriptionInfo.getStatus().canResubscribe()) {
                mModel.rejoinLiveUp();
            } else {
                mModel.firstTimeJoin();
            }
        } else if (mCreditCardCount == 0) {
            mView.dismissSubscribeDialog();
            mView.showAddCreditCardDialog();
        }
    }

    @Override
    public void onSuccessDialogCancel() {
        final MembershipOptInPageCloseEvent event = new MembershipOptInPageCloseEvent(mOriginType,
                false);
        mBus.post(event);
    }

    /**
     * The spinner shows while any of the three loads is running, but input is blocked only by the
     * two fetches.
     */
    private boolean isLoading() {
        return mIsFetchingCreditCards || mIsLoadingWebView || mIsFetchingMember;
    }

    private boolean shouldBlockinput() {
        return mIsFetchingCreditCards || mIsFetchingMember;
    }

    @Override
    public void onFetchMemberSuccess(@NonNull SubscriptionInfoResponse response) {
        // The flag guard drops a response that arrives after its fetch was already settled, for
        // example the second of two overlapping refreshes.
        if (mIsFetchingMember) {
            setSubscriptionInfo(response);
            mIsFetchingMember = false;
            mView.showLoading(isLoading());

            if (mShouldAutoSubscribe) {
                onSubscribeClick();
            }
        }
    }

    @Override
    public void onFetchMemberError(@NonNull RequestError error) {
        if (mIsFetchingMember) {
            // Clearing the info means the next subscribe falls back to firstTimeJoin and the next
            // onStart refetches it.
            setSubscriptionInfo(null);
            mIsFetchingMember = false;
            mView.showLoading(isLoading());
            mView.showErrorToast(error);
        }
    }

    @Override
    public void onFetchCreditCardsSuccess(@NonNull List<CreditCard> creditCardList) {
        if (mIsFetchingCreditCards) {
            setCreditCardCount(creditCardList.size());
            mIsFetchingCreditCards = false;
            mView.showLoading(isLoading());

            if (mShouldAutoSubscribe) {
                onSubscribeClick();
            }
        }
    }

    @Override
    public void onFetchCreditCardsError(@NonNull VolleyError error) {
        if (mIsFetchingCreditCards) {
            // Reset to NOT_SET so that onStart retries the card fetch.
            setCreditCardCount(NOT_SET);
            mIsFetchingCreditCards = false;
            mView.showLoading(isLoading());
            mView.showErrorToast(error);
        }
    }

    @Override
    public void onReactivateCancelledSuccess(@NonNull BenefitInterest benefitInterest) {
        // Reloads the member and the cards so that the screen reflects the reactivated status.
        refresh();
        mView.refresher();

        SubscriptionFlagsResponse response = mSessionManager.getSubscriptionFlag();
        if (response != null) {
            mView.showJoinLiveUpButton(!response.isMembershipPageFrozen(), false);
        } else {
            mView.showJoinLiveUpButton(true, false);
        }

        mView.dismissSubscribeDialog();
        mView.showSubscribeSuccessDialog();
    }

    @Override
    public void onReactivateCancelledError(@NonNull VolleyError error) {
        mView.showErrorToast(error);
        // On failure the join button gets false for both arguments, whatever the frozen flag says.
        mView.showJoinLiveUpButton(false, false);
        mView.dismissSubscribeDialog();
    }

    @Override
    public void onFirstTimeJoinSuccess(@NonNull BenefitInterest benefitInterest) {
        mView.refresher();
        // A status code of 4220 closes the page without sending the subscribe analytics event or
        // showing the trial dialog; any other code is counted as a new subscription.
        if (benefitInterest.getStatus().getCode() == 4220) {
            final MembershipOptInPageCloseEvent event = new MembershipOptInPageCloseEvent(mOriginType,
                    false);
            mBus.post(event);
        } else {
            mAnalytics.sendOptInSubscribeEvent(mOriginType);
            mView.showStartFreeTrialDialog(mOriginType);
        }

        SubscriptionFlagsResponse response = mSessionManager.getSubscriptionFlag();
        if (response != null) {
            mView.showJoinLiveUpButton(!response.isMembershipPageFrozen(), false);
        } else {
            mView.showJoinLiveUpButton(true, false);
        }
    }

    @Override
    public void onFirstTimeJoinError(@NonNull VolleyError error) {
        SubscriptionFlagsResponse response = mSessionManager.getSubscriptionFlag();
        if (response != null) {
            mView.showJoinLiveUpButton(!response.isMembershipPageFrozen(), false);
        } else {
            mView.showJoinLiveUpButton(true, false);
        }
        mView.showErrorToast(error);
    }

    @Override
    public void onRejoinLiveUpSuccess(@NonNull BenefitInterest benefitInterest) {
        mView.dismissSubscribeDialog();
        refresh();
        mView.refresher();

        SubscriptionFlagsResponse response = mSessionManager.getSubscriptionFlag();
        if (response != null) {
            mView.showJoinLiveUpButton(!response.isMembershipPageFrozen(), false);
        } else {
            mView.showJoinLiveUpButton(true, false);
        }

        mView.showSubscribeSuccessDialog();
    }

    @Override
    public void onRejoinLiveUpError(@NonNull VolleyError error) {
        mView.dismissSubscribeDialog();
        mView.showErrorToast(error);
        // Refetches after a failed rejoin so that the next attempt works from the server's current
        // state.
        refresh();
    }

}
