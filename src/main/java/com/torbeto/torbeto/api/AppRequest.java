/*
 * Base for the app's Volley-style requests: subclasses pass a method and a relative endpoint, add
 * parameters and optionally session headers in their constructors, and implement
 * parseNetworkResponse. At send time getUrl prefixes the injected base URL and getHeaders builds
 * fixed headers plus any captured session values. getBody serialises the flat parameter map and
 * any JSON sub-objects into one JSON object. deliverResponse records the URL on the application
 * object and hands the result to the listener.
 */
package com.torbeto.torbeto.api;

import android.text.TextUtils;

import com.androidrm.volley.DefaultRetryPolicy;
import com.androidrm.volley.Request;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.AuthFailureError;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public abstract class AppRequest<T> extends Request<T> {
    /**
     * 30-second timeout used by the retry policy set in the constructor, which allows one retry.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Extra JSON objects whose keys are merged into the body after the flat string parameters.
     */
    private final List<JSONObject> mSubParams = new ArrayList<>();

    private boolean shouldHaveSessionDetailsHeader = false;

    /**
     * The session value and device id are captured once, when addSessionDetailsToHeader runs, so a
     * later session change does not reach an already built request.
     */
    private String headerSession = null;

    private String headerApiConsumerId = null;

    private final BaseUrlProvider mBaseUrlProvider = new BaseUrlProvider();

    private final Response.Listener<T> mListener;

    private final Response.ErrorListener mErrorListener;

    public AppRequest(int method, String urlEndPoint, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, urlEndPoint, errorListener);
        // Installs an empty map so the setParams(key, val) calls made by subclass constructors
        // have somewhere to write.
        setParams(new HashMap<String, String>());
        mListener = listener;
        mErrorListener = errorListener;
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1, 1.0f));
    }

    public void addSessionDetailsToHeader() {
        shouldHaveSessionDetailsHeader = true;
        headerSession = TorbetoApp.get().getSession();
        headerApiConsumerId = TorbetoApp.get().getDeviceId_2();
    }

    final String getBaseUrl() {
        return mBaseUrlProvider.getBaseUrl();
    }

    final String getBaseSelfServiceUrl() {
        return mBaseUrlProvider.getBaseSelfServiceUrl();
    }

    /**
     * Copies only non-empty values; TextUtils.isEmpty also treats null as empty, so such keys are
     * left out rather than sent as "".
     */
    void addParams(Map<String, String> params) {
        for (String key : params.keySet()) {
            String val = params.get(key);
            if (!TextUtils.isEmpty(val)) {
                setParams(key, val);
            }
        }
    }

    /**
     * Paged variant that also adds page and the default pageSize, e.g. 3 gives page "3".
     */
    public void addSessionDetailsToHeader(int pageNumber) {
        addSessionDetailsToHeader();
        setParams("page", String.valueOf(pageNumber));
        setParams("pageSize", String.valueOf(Constants.DEFAULT_PAGESIZE));
    }

    void setSubParams(JSONObject jsonObject) {
        mSubParams.add(jsonObject);
    }

    public void setParams(String key, String val) {
        getParams().put(key, val);
    }

    @Override
    public void deliverError(VolleyError error) {
        mErrorListener.onErrorResponse(error);
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return getJSONByteArray(getParams());
    }

    private byte[] getJSONByteArray(Map<String, String> params) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (String key : params.keySet()) {
                String val = params.get(key);
                if (val == null) {
                    val = "";
                }
                // accumulate turns a repeated key into a JSON array, so a key present both here
                // and in a sub-object becomes an array holding both values.
                jsonObject.accumulate(key, val);
            }

            for (JSONObject val : mSubParams) {
                for (Iterator<String> it = val.keys(); it.hasNext(); ) {
                    String key = it.next();
                    jsonObject.accumulate(key, val.get(key));
                }
            }
            // With no parameters and no sub-objects the body is "{}".
            return jsonObject.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The URL is recorded before the null checks, so it is stored for failed deliveries too.
        TorbetoApp.get().setLastRequest(getUrl());

        // A missing listener or a null parsed result goes to the error listener as a VolleyError
        // with errorCode 0.
        if (mListener == null || response == null) {
            VolleyError error = new VolleyError();
            error.errorCode = 0;
            mErrorListener.onErrorResponse(error);
        } else {
            mListener.onResponse(response);
        }
    }

    @Override
    public String getUrl() {

        // The base URL is read on every call and joined to the endpoint with no separator, e.g. a
        // base ending in "/" plus "cart" gives the full cart URL.
        String retValue = getBaseUrl() + super.getUrl();
        Timber.d("getUrl() = %s", retValue);
        return retValue;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", Locale.getDefault().getLanguage());
        headers.put("Accept", "application/json");
        headers.put("X-Torbeto-Site", mBaseUrlProvider.getSiteId());
        headers.put("x-client-identifier", "Android");
        headers.put("user-agent", "Android/" + TorbetoApp.get().getVersionCode());

        // Session headers are sent only after addSessionDetailsToHeader has run, and each is
        // skipped if empty. The device id fills both the anonymous-token and consumer-id headers.
        if (shouldHaveSessionDetailsHeader) {
            if (!TextUtils.isEmpty(headerSession)) {
                headers.put("x-access-token", headerSession);
            }
            if (!TextUtils.isEmpty(headerApiConsumerId)) {
                headers.put("x-anonymous-token", headerApiConsumerId);
                headers.put("x-api-consumer-id", headerApiConsumerId);
            }
        }

        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    // Class to provide full base url related properties
    public static class BaseUrlProvider {

        @Inject
        @Named("apiUrl")
        String mBaseUrl;

        @Inject
        @Named("selfServiceApiUrl")
        String mBaseSelfServiceUrl;

        @Inject
        @Named("siteId")
        String mSiteId;

        /**
         * Each AppRequest builds its own provider, so every request triggers a component injection
         * of the three named strings.
         */
        BaseUrlProvider() {
            TorbetoApp.get().getTorbetoComponent().inject(this);
        }

        String getBaseUrl() {
            return mBaseUrl;
        }

        String getSiteId() {
            return mSiteId;
        }

        String getBaseSelfServiceUrl() {
            return mBaseSelfServiceUrl;
        }
    }

}
