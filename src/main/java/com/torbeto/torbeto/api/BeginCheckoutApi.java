/*
 * Starts checkout with a session-authenticated POST that carries no parameters, so its JSON body
 * is "{}". The reply is read with the redeem parser into a CheckoutReview.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.parsers.CheckoutRedeemParser;

public class BeginCheckoutApi extends AppRequest<CheckoutReview> {

    public BeginCheckoutApi(Response.Listener<CheckoutReview> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, ApiConstants.CHECKOUT_BEGIN, listener, errorListener);
        addSessionDetailsToHeader();

    }

    @Override
    protected Response<CheckoutReview> parseNetworkResponse(NetworkResponse response) {
        // The cast relies on the redeem parser producing a CheckoutReview.
        return Response.success((CheckoutReview) new CheckoutRedeemParser(response.data).getParserResponse(),
                getCacheEntry());
    }
}
