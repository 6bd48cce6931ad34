/*
 * A static factory that builds the last-order request on the fixed checkout/orders/last path and
 * tags it.
 */
package com.torbeto.torbeto.api.orders;

import com.androidrm.volley.Response;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.models.OrderItem;

public final class OrdersRepo {

    private OrdersRepo() {
    }

    public static AppRequest<OrderItem> getLastOrder(String tag, final Response.Listener<OrderItem> listener,
                                                     final Response.ErrorListener errorListener) {
        GetLastOrderApi api = new GetLastOrderApi("checkout/orders/last", listener, errorListener);
        // The tag lets RequestQueue.cancelAll(tag) cancel this request; it is returned unqueued,
        // so nothing is sent until the caller adds it to a queue.
        api.setTag(tag);
        return api;
    }

}
