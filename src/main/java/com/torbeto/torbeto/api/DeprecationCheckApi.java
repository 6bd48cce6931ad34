/*
 * Sends a parameterless GET to "health" and parses the reply with GenericResponseParser, keeping
 * no cache entry.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.parsers.GenericResponseParser;

public class DeprecationCheckApi extends AppRequest<BaseModel> {

    public DeprecationCheckApi(Response.Listener<BaseModel> listener,
                               Response.ErrorListener errorListener) {
        super(Method.GET, "health", listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse response) {
        // The null cache entry means this reply is not stored, unlike the requests that pass
        // getCacheEntry().
        return Response.success(new GenericResponseParser(response.data)
                .getParserResponse(), null);

    }
}
