/*
 * Fetches the sales tabs with a GET to "catalog/salestabs". The reply is parsed by
 * SalesTabsParser, cast to SalesTabs and returned with the cache entry.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.SalesTabs;
import com.torbeto.torbeto.parsers.SalesTabsParser;

public class DealApi extends AppRequest<SalesTabs> {

    public DealApi(Response.Listener<SalesTabs> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "catalog/salestabs", listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<SalesTabs> parseNetworkResponse(NetworkResponse networkResponse) {
        // A parser result of another model type would make this cast throw.
        return Response.success((SalesTabs) new SalesTabsParser(networkResponse.data)
                .getParserResponse(), getCacheEntry());
    }
}
