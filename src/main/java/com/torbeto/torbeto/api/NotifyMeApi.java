/*
 * Sends POST products/{productId}/notifyme and parses the reply with GenericResponseParser.
 * getHeaders replaces the header map with a new one holding only x-access-token, taken from the
 * app session at send time.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.AuthFailureError;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.parsers.GenericResponseParser;

import java.util.HashMap;
import java.util.Map;

public class NotifyMeApi extends AppRequest<BaseModel> {

    public NotifyMeApi(long productId,
                       Response.Listener<BaseModel> listener,
                       Response.ErrorListener errorListener) {
        super(Method.POST, "products/" + productId + "/notifyme", listener, errorListener);
        this.addSessionDetailsToHeader();
    }

    /**
     * Builds a fresh map on each call and merges nothing from the inherited headers.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-access-token", TorbetoApp.get().getSession());
        return headers;
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse networkResponse) {
        // Passes a null cache entry, so no cache data goes with the parsed reply.
        return Response.success(new GenericResponseParser(networkResponse.data).getParserResponse(), null);
    }
}
