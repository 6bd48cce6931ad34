/*
 * Extends JsonRequest directly rather than AppRequest, and uses the full URL supplied by the
 * caller. It adds no session details or params, sends a GET, and parses the reply with ZonesParser
 * into GoldenMediaZones.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.androidrm.volley.request.JsonRequest;
import com.torbeto.torbeto.parsers.ZonesParser;
import com.torbeto.torbeto.usecases.browsing.golden_media.GoldenMediaZones;

public class GoldenMediaZoneApi extends JsonRequest<GoldenMediaZones> {

    public GoldenMediaZoneApi(String url, Response.Listener<GoldenMediaZones> listener,
                              Response.ErrorListener errorListener) {
        // The null argument is the JSON request body, so the GET is sent without one.
        super(Method.GET, url, null, listener, errorListener);
    }

    @Override
    protected Response<GoldenMediaZones> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new ZonesParser().parse(response.data), getCacheEntry());
    }
}
