/*
 * Carries out the membership account screen's network work and hands each outcome to the
 * presenter's callback. fetchMember uses the RxJava-based TorbetoApi2; on success it reads the
 * subscription data from the user held by SessionManager. The other calls go through TorbetoApi
 * with response and error listeners. The callback from setCallback is shared by every request and
 * called on each response, so it must be set before the first request. getWelcomeName sends no
 * request and works only from the stored user.
 */
package com.torbeto.torbeto.usecases.membership.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.GetMemberResponse;
import com.torbeto.torbeto.usecases.membership.data.BenefitInterest;
import com.torbeto.torbeto.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

class MembershipAccountModel implements MembershipAccountContract.MvpModel {
    /**
     * Passed as the request tag on every TorbetoApi call.
     */
    private static final String TAG = "MembershipAccountModel";

    private SessionManager mSessionManager;
    private final TorbetoApi mApi;
    private final TorbetoApi2 api2;
    private MembershipAccountContract.MvpModelCallback mCallback;

    MembershipAccountModel(@NonNull SessionManager sessionManager, @NonNull TorbetoApi api, @NonNull TorbetoApi2 api2) {
        mSessionManager = sessionManager;
        mApi = api;
        this.api2 = api2;
    }

    @Override
    public void setCallback(MembershipAccountContract.MvpModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void fetchMember() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callback can touch views. Errors raised through the stream itself go to an empty
        // handler, so no callback runs for them.
        api2.getMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GetMemberResponse>>() {
                    @Override
                    public void accept(Result<GetMemberResponse> result) throws Exception {

                        if (result instanceof Result.Success) {

                            // This branch does not read the response body; it takes the three
                            // subscription parts from the user read back from SessionManager.
                            User2 user = mSessionManager.readUser();
                            mCallback.onFetchMemberSuccess(user.getSubscriptionDisplay(), user.getSubscriptionFlags(), user.getSubscriptionInfo());

                        } else {

                            // Any result that is not Result.Success is treated as Result.Error, so
                            // those are the two outcomes handled here.
                            Result.Error<GetMemberResponse> resultError =
                                    (Result.Error<GetMemberResponse>) result;
                            mCallback.onFetchMemberError(resultError.getRequestError());
                        }
                    }
                }, throwable -> { });
    }

    @Override
    public void fetchCreditCards() {
        // On success the response's item list is passed on as the credit card list. On failure the
        // VolleyError is passed on unchanged.
        mApi.getAllMemberCreditCards(TAG, new Response.Listener<CollectionItems>() {
            @Override
            public void onResponse(CollectionItems response) {
                mCallback.onFetchCreditCardsSuccess((List) response.getTotalItems());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onFetchCreditCardsError(error);
            }
        });
    }

    @Override
    public void reactivatePaidCancelled() {
        // Same endpoint as reactivateTrialCancelled; only the callback methods differ, which lets
        // the presenter tell the paid-cancelled and trial-cancelled flows apart.
        mApi.optInOrReactivateMembership(TAG, new Response.Listener<BenefitInterest>() {
            @Override
            public void onResponse(BenefitInterest response) {
                mCallback.onReactivatePaidCancelledSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onReactivatePaidCancelledError(error);
            }
        });
    }

    @Override
    public void reactivateTrialCancelled() {
        mApi.optInOrReactivateMembership(TAG, new Response.Listener<BenefitInterest>() {
            @Override
            public void onResponse(BenefitInterest response) {
                mCallback.onReactivateTrialCancelledSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onReactivateTrialCancelledError(error);
            }
        });
    }

    @Override
    public void rejoinLiveUp() {
        // Rejoins through its own endpoint and reports to the rejoin callback pair.
        mApi.rejoinMembershipSubscription(TAG, new Response.Listener<BenefitInterest>() {
            @Override
            public void onResponse(BenefitInterest response) {
                mCallback.onRejoinLiveUpSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onRejoinLiveUpError(error);
            }
        });
    }

    @Override
    public void unsubscribe() {
        // On success the returned BenefitInterest goes straight to onUnsubscribeSuccess.
        mApi.cancelMembershipSubscription(TAG, new Response.Listener<BenefitInterest>() {
            @Override
            public void onResponse(BenefitInterest response) {
                mCallback.onUnsubscribeSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onUnsubscribeError(error);
            }
        });
    }

    @Nullable
    @Override
    public String getWelcomeName() {
        // A null user is treated like a user with both names empty.
        User2 user = mSessionManager.readUser();

        String firstName = user == null ? null : user.getFirstName();
        String lastName = user == null ? null : user.getLastName();

        boolean isFirstNameEmpty = StringUtils.isEmptyString(firstName);
        boolean isLastNameEmpty = StringUtils.isEmptyString(lastName);

        // Example: with both names empty or null the result is "". With both set, the result is
        // StringUtils.join of first then last name with a comma and space as separator.
        if (isFirstNameEmpty && isLastNameEmpty) {
            return "";
        }
        else if (!isFirstNameEmpty && !isLastNameEmpty) {
            return StringUtils.join(", ", firstName, lastName);
        }
        else {
            // With exactly one name set, the other may be null, so only the set name is returned.
            return isFirstNameEmpty ? lastName : firstName;
        }
    }
}
