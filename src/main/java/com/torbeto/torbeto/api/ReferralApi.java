/*
 * Serves two calls chosen by HTTP method. GET reads referral/rewards and parses the reply with
 * ReferralRewardParser. Any other method goes to referral and is parsed with ReferralParser; for
 * POST the token is sent as a URL query. The token lives in this class's own map rather than the
 * inherited params and is encoded into the URL only inside getUrl.
 */
package com.torbeto.torbeto.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.parsers.ReferralParser;
import com.torbeto.torbeto.parsers.ReferralRewardParser;

import java.util.HashMap;

public class ReferralApi extends AppRequest<BaseModel> {

    /**
     * Holds referral_token only for POST requests; getUrl encodes it into the query string.
     */
    private final HashMap<String, String> params = new HashMap<>();

    /**
     * Referral API endpoint. If GET method, the params referral_token is ignored
     *
     * @param requestMethod
     * @param referralToken
     * @param listener
     * @param errorListener
     */
    public ReferralApi(int requestMethod,
                       String referralToken,
                       Response.Listener<BaseModel> listener,
                       Response.ErrorListener errorListener) {
        super(requestMethod, "referral", listener, errorListener);

        // For a method other than POST or GET the map stays empty, so the URL ends with
        // "referral?".
        if (requestMethod == Method.POST) {
            params.put("referral_token", referralToken);
        }
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse networkResponse) {
        // The method picks the parser.
        return Response.success(getMethod() == Method.GET ? new ReferralRewardParser(networkResponse.data)
                .getParserResponse() : new ReferralParser(networkResponse.data)
                .getParserResponse(), getCacheEntry());
    }

    @Override
    public String getUrl() {
        // Runs on every getUrl call, so the session header is added whenever the URL is built.
        this.addSessionDetailsToHeader();
        String url;
        if (getMethod() == Method.GET) {
            url = getBaseUrl() + "referral/rewards";
        } else {
            // UrlUtils.urlEncodeUTF8 turns the map into the query string after "referral?".
            url = getBaseUrl() + "referral?" + UrlUtils.urlEncodeUTF8(params);
        }
        return url;
    }
}
