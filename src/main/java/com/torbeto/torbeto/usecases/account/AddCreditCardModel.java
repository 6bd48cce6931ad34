/*
 * Forwards the add-card flow's two network calls to TorbetoApi and passes each outcome to the one
 * MvpModelCallback. Every request is tagged with TAG, so cancelAllRequest can drop all of them at
 * once. setCallback must be called before any response arrives, because the listeners read
 * mCallback only when they fire.
 */
package com.torbeto.torbeto.usecases.account;

import android.support.annotation.NonNull;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.usecases.account.AddCreditCardContract.MvpModel;
import com.torbeto.torbeto.usecases.account.AddCreditCardContract.MvpModelCallback;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;

public class AddCreditCardModel implements MvpModel {

    /**
     * Tag attached to every request this model sends; cancelAllRequest cancels by this tag.
     */
    private static final String TAG = "AddCreditCardModel";

    @NonNull
    private TorbetoApi mTorbetoApi;

    @SuppressWarnings("NullableProblems")
    @NonNull
    private MvpModelCallback mCallback;

    public AddCreditCardModel(@NonNull TorbetoApi torbetoApi) {
        mTorbetoApi = torbetoApi;
    }

    @Override
    public void setCallback(@NonNull MvpModelCallback callback) {
        mCallback = callback;
    }

    @Override
    public void cancelAllRequest() {
        mTorbetoApi.cancelAll(TAG);
    }

    @Override
    public void getPaymentGateways(@NonNull final String ccNumberWithHyphen, @NonNull final String cvv,
            @NonNull final String name, final int expiryMonth, final int expiryYear) {
        // The card fields are not sent with this request. The listener captures them and hands
        // them back together with the gateway list, so the callback has both when it builds the
        // card payload.
        mTorbetoApi.getPaymentGateways(TAG, new Response.Listener<PaymentGateways>() {
            @Override
            public void onResponse(PaymentGateways response) {
                mCallback.onGetPaymentGatewaysResponse(response, ccNumberWithHyphen, cvv, name, expiryMonth, expiryYear);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onGetPaymentGatewaysError(error);
            }
        });
    }

    @Override
    public void addCreditCard(@NonNull final String encryptedCard, @NonNull final String iin, final int paymentGatewayId) {
        // Both outcomes go straight to the callback; nothing is retried or cached here.
        mTorbetoApi.addCreditCard(TAG, encryptedCard, iin, paymentGatewayId, new Response.Listener<AddCreditCardResponse>() {
            @Override
            public void onResponse(AddCreditCardResponse response) {
                mCallback.onAddCreditCardResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onAddCreditCardError(error);
            }
        });
    }
}
