/*
 * Makes the membership network calls for the presenter and reports each outcome to the callback
 * given to setCallback, which has to be set before any call's response arrives. fetchMember uses
 * an Rx call that runs on an io thread and delivers on the main thread. fetchCreditCards and the
 * three join calls use TorbetoApi's listener pair. reactivateCancelled, firstTimeJoin and
 * rejoinLiveUp share one shape: call the API, refetch the member on success, then report success
 * with the first response. When the first call fails, the matching error callback gets the
 * VolleyError.
 */
package com.torbeto.torbeto.usecases.membership;

import android.support.annotation.NonNull;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.GetMemberResponse;
import com.torbeto.torbeto.usecases.membership.data.BenefitInterest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OptInMembershipModel implements OptInMembershipContract.MvpModel {
    /**
     * Tag sent with most requests; firstTimeJoin passes its own literal tag instead.
     */
    private static final String TAG = OptInMembershipModel.class.getSimpleName();

    private final TorbetoApi mApi;
    private final TorbetoApi2 torbetoApi2;

    /**
     * Null until setCallback is called; a response arriving before then would throw a
     * NullPointerException.
     */
    private OptInMembershipContract.MvpModelCallback mCallback;

    public OptInMembershipModel(@NonNull TorbetoApi api, @NonNull TorbetoApi2 torbetoApi2) {
        mApi = api;
        this.torbetoApi2 = torbetoApi2;
    }

    @Override
    public void setCallback(@NonNull OptInMembershipContract.MvpModelCallback callback) {
        mCallback = callback;
    }

    @SuppressWarnings("CheckResult")
    @Override
    public void fetchMember() {
            // An exception thrown on the stream goes to the empty handler at the end, so neither
            // callback fires in that case.
            torbetoApi2.getMember()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Result<GetMemberResponse>>() {
                        @Override
                        public void accept(Result<GetMemberResponse> result) throws Exception {
                            // A Success passes on the member's subscription info, and any other
                            // result is treated as a Result.Error whose RequestError is passed on.
                            if (result instanceof Result.Success) {
                                final Result.Success<GetMemberResponse> response = (Result.Success<GetMemberResponse>) result;
                                mCallback.onFetchMemberSuccess(response.getData().getMember().getSubscriptionInfo());
                            } else {
                                final Result.Error<GetMemberResponse> error = (Result.Error<GetMemberResponse>) result;
                                mCallback.onFetchMemberError(error.getRequestError());
                            }

                        }
                    }, throwable -> { });

    }

    @Override
    public void fetchCreditCards() {
        mApi.getAllMemberCreditCards(
                TAG,
                new Response.Listener<CollectionItems>() {
                    @Override
                    public void onResponse(CollectionItems response) {
                        // The raw List cast hands on the total items without checking their
                        // element type.
                        mCallback.onFetchCreditCardsSuccess((List) response.getTotalItems());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCallback.onFetchCreditCardsError(error);
                    }
                });
    }

    @SuppressWarnings("CheckResult")
    @Override
    public void reactivateCancelled() {
        mApi.optInOrReactivateMembership(TAG,
                new Response.Listener<BenefitInterest>() {
                    @Override
                    public void onResponse(final BenefitInterest response) {
                        // The member is refetched before success is reported, but its result is
                        // not read. Success fires with the earlier BenefitInterest whether the
                        // refetch gives a Success or an Error, and a thrown error fires nothing.
                        torbetoApi2.getMember()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Result<GetMemberResponse>>() {
                                    @Override
                                    public void accept(Result<GetMemberResponse> result) throws Exception {
                                        mCallback.onReactivateCancelledSuccess(response);
                                    }
                                }, throwable -> { });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCallback.onReactivateCancelledError(error);
                    }
                });
    }

    @SuppressWarnings("CheckResult")
    @Override
    public void firstTimeJoin() {
        // Same endpoint and same refetch-then-report flow as reactivateCancelled; only the tag and
        // the callbacks differ.
        mApi.optInOrReactivateMembership("OptInMembership",
                new Response.Listener<BenefitInterest>() {
                    @Override
                    public void onResponse(final BenefitInterest response) {
                        torbetoApi2.getMember()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Result<GetMemberResponse>>() {
                                    @Override
                                    public void accept(Result<GetMemberResponse> result) throws Exception {
                                        mCallback.onFirstTimeJoinSuccess(response);
                                    }
                                }, throwable -> { });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCallback.onFirstTimeJoinError(error);
                    }
                });
    }

    @SuppressWarnings("CheckResult")
    @Override
    public void rejoinLiveUp() {
        // Calls a separate rejoin endpoint, with the same refetch-then-report flow as the two
        // methods above.
        mApi.rejoinMembershipSubscription(
                TAG,
                new Response.Listener<BenefitInterest>() {
                    @Override
                    public void onResponse(final BenefitInterest response) {
                        torbetoApi2.getMember().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Result<GetMemberResponse>>() {
                                    @Override
                                    public void accept(Result<GetMemberResponse> memberResponseResult) throws Exception {
                                        mCallback.onRejoinLiveUpSuccess(response);
                                    }
                                }, throwable -> { });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCallback.onRejoinLiveUpError(error);
                    }
                });
    }
}
