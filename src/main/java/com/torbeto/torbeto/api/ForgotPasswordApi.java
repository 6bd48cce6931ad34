/*
 * POSTs an email address to "members/forgotpassword" and reads the reply with
 * GenericResponseParser.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.parsers.GenericResponseParser;

public class ForgotPasswordApi extends AppRequest<BaseModel> {

    public ForgotPasswordApi(String email, Response.Listener<BaseModel> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, "members/forgotpassword", listener, errorListener);
        // Email is the only param, and it is set before addSessionDetailsToHeader, the reverse of
        // the order the other requests use.
        setParams("email", email);
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse networkResponse) {
        return Response.success(new GenericResponseParser(networkResponse.data)
                .getParserResponse(), getCacheEntry());
    }
}
