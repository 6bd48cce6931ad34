/*
 * Small working replacement of the Volley fork com.androidrm.volley, which no registry serves:
 * the base of every API call (method, URL, tag, params, retry policy, cancel flag).
 */
package com.androidrm.volley;

import com.androidrm.volley.error.AuthFailureError;
import com.androidrm.volley.error.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private Object mTag;
    private Map<String, String> mParams = new HashMap<>();
    private RetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 0, 1f);
    private volatile boolean mCanceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
    }

    RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** No cache is kept: every request goes to the network. */
    public void setShouldCache(boolean shouldCache) {
    }

    public Cache.Entry getCacheEntry() {
        return null;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    protected void setParams(Map<String, String> params) {
        mParams = params;
    }

    /** getParams() as k=v&k=v (UTF-8 URL-encoded, null values as ""), "" when there are none. */
    public String getEncodedUrlParams() throws AuthFailureError {
        StringBuilder sb = new StringBuilder();
        Map<String, String> params = getParams();
        if (params != null) {
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    String val = e.getValue() == null ? "" : e.getValue();
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(val, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    void cancel() {
        mCanceled = true;
    }

    boolean isCanceled() {
        return mCanceled;
    }

    /** Runs on a worker thread; turns the bytes of a 2xx answer into the result. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Runs on the main thread. */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
