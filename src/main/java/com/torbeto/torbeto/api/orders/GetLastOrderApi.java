/*
 * A package-private GET request whose path comes from the caller; it adds session headers and
 * parses the body into an OrderItem with OrderItemParser.
 */
package com.torbeto.torbeto.api.orders;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.models.OrderItem;
import com.torbeto.torbeto.parsers.OrderItemParser;

class GetLastOrderApi extends AppRequest<OrderItem> {

    GetLastOrderApi(String url, Response.Listener<OrderItem> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<OrderItem> parseNetworkResponse(NetworkResponse response) {
        // A null cache entry keeps this response out of Volley's cache.
        return Response.success(new OrderItemParser(response.data).getParserResponse(), null);
    }

}
