/*
 * Sends GET checkout/payment_gateways with session headers and turns the reply body into
 * PaymentGateways. A parse failure becomes an error response carrying the IOException, so it
 * reaches the error listener instead of being thrown.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.parsers.PaymentGatewaysParser;
import com.torbeto.torbeto.usecases.checkout.payment.model.PaymentGateways;

import java.io.IOException;

public class PaymentGatewayApi extends AppRequest<PaymentGateways> {

    /**
     * Created once in the constructor and used only by parseNetworkResponse.
     */
    private final PaymentGatewaysParser mParser;

    public PaymentGatewayApi(final Response.Listener<PaymentGateways> listener,
                             final Response.ErrorListener errorListener) {
        super(Method.GET, "checkout/payment_gateways", listener, errorListener);
        mParser = new PaymentGatewaysParser();

        this.addSessionDetailsToHeader();
    }

    /**
     * Parses NetworkResponse into payment gateways
     *
     * @param networkResponse response from the server
     * @return the parsed payment gateways, or an error response if parsing fails
     */
    @Override
    protected Response<PaymentGateways> parseNetworkResponse(final NetworkResponse networkResponse) {
        try {
            return Response.success(mParser.parse(networkResponse.data), getCacheEntry());
        } catch (IOException e) {
            // Keeping the IOException as the cause leaves the parse failure visible to the error
            // listener.
            return Response.error(new VolleyError("Failed to parse payment gateways", e));
        }
    }
}
