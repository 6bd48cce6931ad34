/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * a request with a fixed JSON body (may be null) and a success listener.
 */
package com.androidrm.volley.request;

import com.androidrm.volley.Request;
import com.androidrm.volley.Response;

import java.nio.charset.StandardCharsets;

public abstract class JsonRequest<T> extends Request<T> {

    private final String mRequestBody;
    private final Response.Listener<T> mListener;

    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() {
        return mRequestBody == null ? null : mRequestBody.getBytes(StandardCharsets.UTF_8);
    }
}
