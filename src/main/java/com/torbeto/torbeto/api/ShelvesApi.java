/*
 * Requests the shelf endpoint with session details in the headers and parses the body into a Shelf
 * with ShelfParser.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.Shelf;
import com.torbeto.torbeto.parsers.ShelfParser;

public class ShelvesApi extends AppRequest<Shelf> {

    public ShelvesApi(Response.Listener<Shelf> listener, Response.ErrorListener errorListener) {
        super(com.androidrm.volley.Request.Method.GET, "shelf", listener, errorListener);
        addSessionDetailsToHeader();
        // Only the top-picks shelf is requested, and the name is fixed, so callers cannot choose
        // another shelf.
        setParams("names", "top-picks");
    }

    @Override
    protected Response<Shelf> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new ShelfParser(response.data).getParserResponse(), getCacheEntry());
    }

}
