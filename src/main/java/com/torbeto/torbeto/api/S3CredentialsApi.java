/*
 * Sends a request to credentials/s3 with the caller's HTTP method and a session header, and parses
 * the reply with S3CredentialsParser into S3Credential.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.S3Credential;
import com.torbeto.torbeto.parsers.S3CredentialsParser;

public class S3CredentialsApi extends AppRequest<S3Credential> {

    @Override
    protected Response<S3Credential> parseNetworkResponse(NetworkResponse networkResponse) {
        return Response.success(new S3CredentialsParser(networkResponse.data).getParserResponse(), getCacheEntry());
    }

    /**
     * The method is passed through unchanged; no params are set.
     */
    public S3CredentialsApi(int requestMethod,
                            Response.Listener<S3Credential> listener,
                            Response.ErrorListener errorListener) {
        super(requestMethod, "credentials/s3", listener, errorListener);
        this.addSessionDetailsToHeader();
    }
}
