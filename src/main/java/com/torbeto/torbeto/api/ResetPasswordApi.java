/*
 * Sends password and verification params to members/password/reset with session headers, using
 * whatever HTTP method the caller passes. The reply is parsed with GenericResponseParser.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.parsers.GenericResponseParser;

public class ResetPasswordApi extends AppRequest<BaseModel> {

    public ResetPasswordApi(final int method,
                            final String password,
                            final String verification,
                            final Response.Listener<BaseModel> listener,
                            final Response.ErrorListener errorListener) {
        // The method is passed through unchanged, and both params are set for every method.
        super(method, "members/password/reset", listener, errorListener);

        this.addSessionDetailsToHeader();
        this.setParams("password", password);
        this.setParams("verification", verification);
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse networkResponse) {
        // Reads the reply as a generic model and keeps the request's cache entry.
        return Response.success(new GenericResponseParser(networkResponse.data).getParserResponse(), this.getCacheEntry());
    }

}
