/*
 * Sends a POST to checkout/order/{orderId}/cancel with session headers, then reads the JSON reply
 * into a CancelOrder through the shared Jackson mapper.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.usecases.checkout.payment.repay.data.CancelOrder;
import com.torbeto.torbeto.usecases.commons.JacksonApiParser;

import java.io.IOException;

/**
 *
 * Cancels an order
 *
 */
public class CancelOrderApi extends AppRequest<CancelOrder> {

    /**
     *
     * @param orderId order id
     * @param listener success listener
     * @param errorListener error listener
     */
    public CancelOrderApi(long orderId, Response.Listener<CancelOrder> listener, Response.ErrorListener errorListener) {
        // The order id is joined into the path as a decimal number, so id 42 gives
        // checkout/order/42/cancel.
        super(Method.POST, "checkout/order/"+orderId + "/cancel", listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    public com.androidrm.volley.Response<CancelOrder> parseNetworkResponse(NetworkResponse response) {
        CancelOrder cancelResponse = null;
        try{
            cancelResponse = JacksonApiParser.OBJECT_MAPPER.readValue(response.data, CancelOrder.class);
        } catch (IOException e){
            e.printStackTrace();
        }
        // If reading the body throws IOException, the stack trace is printed and success is still
        // delivered, carrying a null CancelOrder.
        return com.androidrm.volley.Response.success(cancelResponse, getCacheEntry());
    }
}
