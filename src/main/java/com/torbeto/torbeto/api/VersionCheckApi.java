/*
 * Fetches version data from a fixed absolute URL and parses it into a Version with
 * VersionCheckParser; no session details are added to this request.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.Version;
import com.torbeto.torbeto.parsers.VersionCheckParser;

public class VersionCheckApi extends AppRequest<Version> {

    public VersionCheckApi(Response.Listener<Version> listener, Response.ErrorListener errorListener) {
        // This path string never becomes the address, because getUrl is overridden below and
        // Volley sends the request to whatever getUrl returns.
        super(Method.GET, "im set in getUrl()", listener, errorListener);
    }

    @Override
    protected Response<Version> parseNetworkResponse(NetworkResponse response) {
        // A null cache entry means Volley caches nothing for this response.
        return Response.success((Version) new VersionCheckParser(response.data).getParserResponse(), null);
    }

    @Override
    public String getUrl() {
        return "https://api.import.io/store/data/18b2c51a" +
                "-9660-46a5-916b-faa18547cca2/_query?input" +
                "/webpage/url=https%3A%2F%2Fplay.google.com" +
                "%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom" +
                ".torbeto.torbeto%26hl%3Den&_user" +
                "=YOUR_IMPORT_IO_USER_ID&_apikey" +
                "=YOUR_IMPORT_IO_API_KEY";
    }
}
