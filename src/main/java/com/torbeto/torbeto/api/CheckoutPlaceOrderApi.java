/*
 * Places the order with a POST to "checkout/placeorder", carrying the payment type and card token,
 * and parses the reply with PlaceOrderResponseParser into a PlaceOrderResponse.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.usecases.checkout.payment.model.PlaceOrderResponse;

public class CheckoutPlaceOrderApi extends AppRequest<PlaceOrderResponse> {

    public CheckoutPlaceOrderApi(int paymentMethod, String token,
                              Response.Listener<PlaceOrderResponse> listener,
                              Response.ErrorListener errorListener) {
        super(Method.POST, "checkout/placeorder", listener, errorListener);
        addSessionDetailsToHeader();
        // The payment method goes under the key "type", and the token is passed to setParams as
        // given.
        setParams("type", String.valueOf(paymentMethod));
        setParams("credit_card_token", token);
    }

    @Override
    protected Response<PlaceOrderResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new PlaceOrderResponseParser(response.data)
                .getParserResponse(), null);
    }

    @Override
    public String getUrl() {
        // The method is fixed to POST in the constructor, so this check always passes and every
        // getUrl call repeats addSessionDetailsToHeader.
        if (getMethod() == Method.POST) {
            addSessionDetailsToHeader();
        }
        return super.getUrl();
    }
}
