/*
 * Applies or removes a redemption code on "checkout/redeem", with the method chosen by the caller.
 * The reply is parsed by CheckoutRedeemParser into a CheckoutReview.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.parsers.CheckoutRedeemParser;

public class CheckoutRedeemApi extends AppRequest<CheckoutReview> {

    public CheckoutRedeemApi(int method, String code, Response.Listener<CheckoutReview> listener,
                             Response.ErrorListener errorListener) {
        super(method, "checkout/redeem", listener, errorListener);
        addSessionDetailsToHeader();
        // Only POST and DELETE carry the code; a GET or PUT sends no params.
        if (method == Method.POST || method == Method.DELETE) {
            setParams("code", code);
        }
    }

    @Override
    protected Response<CheckoutReview> parseNetworkResponse(NetworkResponse response) {
        // The result is cast to CheckoutReview and stored with no cache entry.
        return Response.success((CheckoutReview) new CheckoutRedeemParser(response.data)
                .getParserResponse(), null);
    }
}
