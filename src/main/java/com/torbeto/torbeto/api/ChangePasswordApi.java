/*
 * Sends the old and new passwords as JSON body fields with session headers, using whichever HTTP
 * method the caller passes. The reply is parsed by the generic parser into a BaseModel.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.parsers.GenericResponseParser;

public class ChangePasswordApi extends AppRequest<BaseModel> {

    public ChangePasswordApi(int method, String oldPassword, String newPassword,
                             final Response.Listener<BaseModel> listener,
                             final Response.ErrorListener errorListener) {
        super(method, ApiConstants.CHANGE_PASSWORD_URL, listener, errorListener);

        addSessionDetailsToHeader();

        // A null password becomes "" in the body rather than being omitted.
        setParams("old_password", oldPassword);
        setParams("new_password", newPassword);
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new GenericResponseParser(response.data).getParserResponse(),
                getCacheEntry());
    }
}
