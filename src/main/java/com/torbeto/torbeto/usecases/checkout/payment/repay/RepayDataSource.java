/*
 * Loads four things for the repay screen in parallel: unpaid order info, payment gateways, member
 * credit cards and membership subscription flags. Each response is stored in its own field and
 * then triggers dispatchOnLoadedListener. That method hands all four current fields to the wrapper
 * built in setDataSourceListener, which forwards them only when none is null, so the caller sees
 * onDataFetched after the last of them arrives. setDataSourceListener must be called before
 * fetchData, because every callback uses mListener without a null check. onDestroy clears only the
 * Rx subscription held in compositeDisposable.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.api.StatusCodes;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.CreditCard;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.network.model.GetMemberResponse;
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfo;
import com.torbeto.torbeto.usecases.commons.LifecyclableComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

class RepayDataSource implements LifecyclableComponent {

    /**
     * Every Volley request here is tagged with this value, so cancelApi can cancel them all
     * together.
     */
    private static final String TAG = "RepayDataSource";
    private final TorbetoApi mApi;
    private final TorbetoApi2 api2;
    private RepayDataSourceListener mListener;
    /**
     * Holds the getMember subscription, which is what onDestroy disposes.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Each of these fields stays null until its own request succeeds, and the listener wrapper
     * reads null as "not loaded yet".
     */
    private UnpaidOrderInfo mUnpaidOrderInfo;
    private PaymentGateways mGateways;
    private List<CreditCard> mCreditCards;
    private SubscriptionFlagsResponse mMembershipSubscriptionFlag;

    interface RepayDataSourceListener {
        void onDataFetched(UnpaidOrderInfo info,
                           PaymentGateways gateways,
                           List<CreditCard> creditCards,
                           SubscriptionFlagsResponse flags);

        void onNetworkError(VolleyError error);

        void onDataError(String message);
    }

    RepayDataSource(TorbetoApi api, TorbetoApi2 api2) {
        mApi = api;
        this.api2 = api2;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
    }

    /**
     * The requests start in this order, but nothing depends on the order in which their responses
     * arrive.
     */
    void fetchData() {
        fetchFailedOrderDetails();
        fetchCreditCards();
        fetchPaymentGateWays();
        fetchMembershipSubscriptionFlag();
    }

    /**
     * Wraps the caller's listener: onDataFetched is held back until all four values are present,
     * and each error first cancels the other pending Volley requests.
     */
    void setDataSourceListener(final RepayDataSourceListener listener) {
        mListener = new RepayDataSourceListener() {
            @Override
            public void onDataFetched(UnpaidOrderInfo info, PaymentGateways gateways, List<CreditCard> creditCards, SubscriptionFlagsResponse flags) {
                // For example, if cards and gateways have arrived but info and flags have not,
                // this is false and the call is dropped; the last response to arrive dispatches
                // again with all four set.
                boolean allKeyDataFetched = info != null && gateways != null && creditCards != null && flags != null;
                if (allKeyDataFetched) {
                    listener.onDataFetched(info, gateways, creditCards, flags);
                }
            }

            @Override
            public void onNetworkError(VolleyError error) {
                // Cancelling by TAG stops only the Volley requests; the getMember subscription
                // keeps running.
                cancelApi();
                listener.onNetworkError(error);
            }

            @Override
            public void onDataError(String message) {
                cancelApi();
                listener.onDataError(message);
            }
        };
    }

    private void cancelApi() {
        mApi.cancelAll(TAG);
    }

    /**
     * Called after every individual success, so it relies on the wrapper's null check to wait for
     * the other three.
     */
    private void dispatchOnLoadedListener() {
        mListener.onDataFetched(mUnpaidOrderInfo, mGateways, mCreditCards, mMembershipSubscriptionFlag);
    }

    private void fetchFailedOrderDetails() {
        mApi.getUnpaidOrderInfo(TAG, new Response.Listener<UnpaidOrderInfo>() {
            @Override
            public void onResponse(UnpaidOrderInfo response) {
                mUnpaidOrderInfo = response;
                dispatchOnLoadedListener();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onNetworkError(error);
            }
        });
    }

    private void fetchPaymentGateWays() {
        mApi.getPaymentGateways(TAG, new Response.Listener<PaymentGateways>() {
            @Override
            public void onResponse(PaymentGateways response) {
                mGateways = response;
                dispatchOnLoadedListener();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onNetworkError(error);
            }
        });
    }

    private void fetchCreditCards() {
        mApi.getAllMemberCreditCards(TAG, new Response.Listener<CollectionItems>() {
            @Override
            public void onResponse(CollectionItems response) {

                // Any status code other than GET_CARD_SUCCESS becomes a data error carrying the
                // server's message and leaves mCreditCards null, so onDataFetched is never
                // forwarded.
                if (response.getStatus().getCode() != StatusCodes.GET_CARD_SUCCESS) {
                    mListener.onDataError(response.getStatus().getMessage());
                    return;
                }

                // Items come back as Object and are cast to CreditCard; an empty collection still
                // yields a non-null empty list, which counts as loaded.
                List<CreditCard> list = new ArrayList<>();
                for (Object model : response.getTotalItems()) {
                    list.add((CreditCard) model);
                }
                mCreditCards = list;
                dispatchOnLoadedListener();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onNetworkError(error);
            }
        });
    }

    private void fetchMembershipSubscriptionFlag() {
        // Only a Result.Success sets the flag; any other result is reported as a data error, and
        // an error with no error consumer means onDataFetched is never called.
        Disposable getMemberRequest = api2.getMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<GetMemberResponse>>() {
                    @Override
                    public void accept(Result<GetMemberResponse> getMemberResponseResult) throws Exception {
                        if (getMemberResponseResult instanceof Result.Success) {
                            Result.Success<GetMemberResponse> successResult = (Result.Success<GetMemberResponse>) getMemberResponseResult;
                            mMembershipSubscriptionFlag = successResult.getData().getMember().getSubscriptionFlags();
                            dispatchOnLoadedListener();
                        } else {
                            mListener.onDataError(null);
                        }
                    }
                }, throwable -> { });
        // Adding the request here is what lets onDestroy's clear() dispose it if the screen goes
        // away first.
        compositeDisposable.add(getMemberRequest);
    }
}
