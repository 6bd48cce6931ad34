/*
 * Registers (POST) or removes (DELETE) a device token at device/tokens. The two static factories
 * are the only way to get an instance. Each factory stores the caller's access token, adds session
 * details and sets the JSON body through setSubParams. getHeaders sends that access token with a
 * JSON content type, and getUrl appends the encoded URL params as a query string. Replies are
 * parsed by GenericResponseParser with no cache entry.
 */
package com.torbeto.torbeto.api;

import android.support.annotation.NonNull;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.AuthFailureError;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.parsers.GenericResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation for FCM network requests
 * <p>
 * Registers or unregisters the FCM device token with the backend.
 * The request body holds the client ("Android-FCM") and the deviceToken returned by the SDK.
 */
public final class RegisterDeviceApi extends AppRequest<BaseModel> {

    /**
     * Set by each factory right after construction and read by getHeaders; it is the caller's
     * token, not the app session.
     */
    private String xAccessToken;

    /**
     * Private so that each instance is built by a factory that fills in the token and body.
     */
    private RegisterDeviceApi(int requestMethod,
                              Response.Listener<BaseModel> listener,
                              Response.ErrorListener
                                      errorListener) {
        super(requestMethod, "device/tokens", listener, errorListener);
    }

    /**
     * POST registration. If building the JSON body throws, the error is logged and the request is
     * still returned without a body.
     */
    public static RegisterDeviceApi registerDeviceToken(@NonNull String deviceToken,
                                                        @NonNull String xAccessToken,
                                                        @NonNull Response.Listener<BaseModel>
                                                                onSuccess,
                                                        @NonNull Response.ErrorListener onFailure) {
        RegisterDeviceApi api = new RegisterDeviceApi(Method.POST, onSuccess, onFailure);
        api.xAccessToken = xAccessToken;
        api.addSessionDetailsToHeader();
        try {
            api.setSubParams(createBody(deviceToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api;
    }

    /**
     * DELETE removal; same setup and failure handling as registration.
     */
    public static RegisterDeviceApi unregisterDeviceToken(@NonNull String deviceToken,
                                                          @NonNull String xAccessToken,
                                                          @NonNull Response.Listener<BaseModel>
                                                                onSuccess,
                                                          @NonNull Response.ErrorListener onFailure) {

        RegisterDeviceApi api = new RegisterDeviceApi(Method.DELETE, onSuccess, onFailure);
        api.xAccessToken = xAccessToken;
        api.addSessionDetailsToHeader();
        try {
            api.setSubParams(createBody(deviceToken));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api;
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse networkResponse) {
        return Response.success(new GenericResponseParser(networkResponse.data).getParserResponse(), null);
    }

    /**
     * Appends "?" plus the encoded URL params. If encoding throws AuthFailureError, it falls back
     * to the plain URL.
     */
    @Override
    public String getUrl() {
        try {
            return super.getUrl() + "?" + getEncodedUrlParams();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }

        return super.getUrl();
    }

    /**
     * Example: token "t1" becomes {"tokens":[{"client":"Android-FCM","deviceToken":"t1"}]}, an
     * array with exactly one entry.
     */
    private static JSONObject createBody(@NonNull String deviceToken) throws JSONException {
        JSONObject tokenObject = new JSONObject();
        tokenObject.put("client", "Android-FCM");
        tokenObject.put("deviceToken", deviceToken);

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(tokenObject);
        JSONObject body = new JSONObject();
        body.put("tokens", jsonArray);

        return body;
    }

    /**
     * Fresh map on each call; nothing from the inherited headers is merged in.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> params = new HashMap<>();
        params.put("x-access-token", xAccessToken);
        params.put("Content-Type", "application/json");
        return params;
    }
}
