/*
 * Asks the API for unpaid order info on each check() call and reports the outcome through the
 * listener it was given. Any response counts as an unpaid order. Any Volley error, network
 * failures included, is reported as having no unpaid order. Because the listener is kept in a
 * field, starting a second check before the first finishes sends both results to the newer
 * listener.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfo;

import javax.inject.Inject;

public class UnpaidOrderChecker {
    private static final String TAG = "UnpaidOrderChecker";
    private final TorbetoApi mApi;

    private CheckUnpaidOrderListener mListener;

    @Inject
    public UnpaidOrderChecker(TorbetoApi api) {
        mApi = api;
    }

    public void check(CheckUnpaidOrderListener listener) {
        mListener = listener;
        getUnpaidOrderInfo();
    }

    private void getUnpaidOrderInfo() {
        mApi.getUnpaidOrderInfo(TAG, new Response.Listener<UnpaidOrderInfo>() {
            @Override
            public void onResponse(UnpaidOrderInfo response) {
                mListener.onHasUnpaidOrder(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onHasNoUnpaidOrder();
            }
        });
    }

    public interface CheckUnpaidOrderListener {
        void onHasUnpaidOrder(UnpaidOrderInfo details);

        void onHasNoUnpaidOrder();
    }
}
