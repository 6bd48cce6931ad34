package com.torbeto.torbeto.usecases.checkout.payment.repay.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.api.PlaceOrderResponseParser;
import com.torbeto.torbeto.usecases.checkout.payment.model.PlaceOrderResponse;

/**
 * API for re-attempting order payment
 *
 */
public class RepayApi extends AppRequest<PlaceOrderResponse> {

    /**
     *
     * @param orderId id of unpaid order
     * @param accountNumber card account number
     * @param iin credit card issuer id number
     * @param creditCardToken authorizing credit card token
     * @param paymentMethod payment method id
     * @param optOut opt-out flag
     * @param listener place order response listener
     * @param errorListener error listener
     */
    public RepayApi(long orderId, String accountNumber, String iin, String creditCardToken, int paymentMethod, boolean optOut, Response.Listener<PlaceOrderResponse> listener, Response.ErrorListener errorListener) {
        // The order id travels twice, once in the path and once as the order_id parameter below.
        super(Method.POST, "checkout/order/" + orderId + "/repay", listener, errorListener);

        addSessionDetailsToHeader();

        setParams("account_number", accountNumber);
        setParams("iin", iin);
        // The numeric payment method id is sent as its decimal string, for example 3 becomes "3".
        setParams("payment_method", String.valueOf(paymentMethod));
        setParams("credit_card_token", creditCardToken);
        setParams("order_id", String.valueOf(orderId));
        // Boolean.toString sends the literal text "true" or "false".
        setParams("opt_out", String.valueOf(optOut));
    }

    @Override
    protected com.androidrm.volley.Response<PlaceOrderResponse> parseNetworkResponse(NetworkResponse response) {
        PlaceOrderResponseParser parser = new PlaceOrderResponseParser(response.data);
        // No cache entry is passed, so this response is never cached, unlike the other requests
        // here.
        return com.androidrm.volley.Response.success(parser.getParserResponse(), null);
    }
}
