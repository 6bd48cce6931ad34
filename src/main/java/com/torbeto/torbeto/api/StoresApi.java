/*
 * Fetches one page of the store catalog with session headers and a page size of 2000, and parses
 * the body into CollectionItems with StoreParser.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.parsers.StoreParser;

public class StoresApi extends AppRequest<CollectionItems> {

    private static final String STORE_PAGE_SIZE = "2000";

    public StoresApi(int page, Response.Listener<CollectionItems> listener, Response.ErrorListener errorListener) {
        super(com.androidrm.volley.Request.Method.GET, "catalog/stores", listener, errorListener);
        addSessionDetailsToHeader();
        // Unlike SearchApi, the page number travels as a query parameter, giving for example
        // page=3&pageSize=2000.
        setParams("page", String.valueOf(page));
        setParams("pageSize", STORE_PAGE_SIZE);
    }

    @Override
    protected Response<CollectionItems> parseNetworkResponse(NetworkResponse response) {
        return Response.success((CollectionItems) new StoreParser(response.data).getParserResponse(), getCacheEntry());
    }

}
