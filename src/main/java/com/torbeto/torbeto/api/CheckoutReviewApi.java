/*
 * Fetches the checkout review with a parameterless GET to "checkout/review". The reply is parsed
 * by the same CheckoutRedeemParser that CheckoutRedeemApi uses, so both requests yield a
 * CheckoutReview.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CheckoutReview;
import com.torbeto.torbeto.parsers.CheckoutRedeemParser;

public class CheckoutReviewApi extends AppRequest<CheckoutReview> {

    public CheckoutReviewApi(Response.Listener<CheckoutReview> listener,
                             Response.ErrorListener errorListener) {
        super(Method.GET, "checkout/review", listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<CheckoutReview> parseNetworkResponse(NetworkResponse response) {
        // The reply is cast to CheckoutReview and passed on with a null cache entry.
        return Response.success((CheckoutReview) new CheckoutRedeemParser(response.data)
                .getParserResponse(), null);
    }
}
