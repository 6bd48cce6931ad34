/*
 * Fetches the latest unpaid order. It sends a GET to payments/order_payment_info with session
 * headers and payment_status=unpaid, then hands the body to an injected UnpaidOrderInfoParser.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfo;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.UnpaidOrderInfoParser;

import javax.inject.Inject;

/**
 * API for getting latest unpaid order information
 *
 */
public class UnpaidOrderInfoApi extends AppRequest<UnpaidOrderInfo> {

    public static final String API_URL = "payments/order_payment_info";

    @Inject protected UnpaidOrderInfoParser unpaidOrderInfoParser;

    public UnpaidOrderInfoApi(Response.Listener<UnpaidOrderInfo> listener, Response.ErrorListener errorListener) {
        super(AppRequest.Method.GET, API_URL, listener, errorListener);
        addSessionDetailsToHeader();
        setParams("payment_status", "unpaid");
        // Injection comes last in the constructor, and the parser field stays null until it runs;
        // parseNetworkResponse depends on the field being set.
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    @Override
    protected Response<UnpaidOrderInfo> parseNetworkResponse(NetworkResponse response) {

        // The parser returns null for an empty order list or an unreadable body, and that null is
        // passed on as a success result.
        return Response.success(unpaidOrderInfoParser.parse(response.data) , getCacheEntry());
    }
}
