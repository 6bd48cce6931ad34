/*
 * Logs the member out with a GET to "members/logout". The reply is parsed by LogoutParser, cast to
 * User and returned without a cache entry.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.User;
import com.torbeto.torbeto.parsers.LogoutParser;

public class LogoutApi extends AppRequest<User> {

    public LogoutApi(Response.Listener<User> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "members/logout", listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<User> parseNetworkResponse(NetworkResponse networkResponse) {
        // The cast requires LogoutParser to return a User, otherwise this line throws.
        return Response.success((User) new LogoutParser(networkResponse.data).getParserResponse(), null);
    }
}
