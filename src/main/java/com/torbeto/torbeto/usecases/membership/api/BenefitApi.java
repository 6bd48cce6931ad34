/*
 * Builds network requests to the benefit endpoints and turns each JSON response into a
 * BenefitInterest. Callers get instances only through the static factories, which choose the HTTP
 * method and path and, for the POST variants, call setParams with key and default. The private
 * constructor adds session details to the header of every request. parseNetworkResponse then hands
 * either the parsed object or a VolleyError to the listeners supplied at creation.
 */
package com.torbeto.torbeto.usecases.membership.api;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Request;
import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.usecases.commons.JacksonApiParser;
import com.torbeto.torbeto.usecases.membership.data.BenefitInterest;

import java.io.IOException;

import timber.log.Timber;

public final class BenefitApi extends AppRequest<BenefitInterest> {

    private static final String INTEREST_PATH = "benefit/interest";
    private static final String SUBSCRIPTION_PATH = "benefit/subscription";
    private static final String REACTIVATE_PATH = "benefit/reactivate";

    /**
     * Sends DELETE to the subscription path and sets no parameters.
     */
    public static BenefitApi createCancelSubscriptionRequest(Response.Listener<BenefitInterest> listener, Response.ErrorListener errorListener) {
        return new BenefitApi(Request.Method.DELETE, SUBSCRIPTION_PATH, listener, errorListener);
    }

    /**
     * Opt-in and reactivation share one request: POST to the interest path.
     */
    public static BenefitApi createOptInOrReactivateSubscriptionRequest(Response.Listener<BenefitInterest> listener, Response.ErrorListener errorListener) {
        BenefitApi benefitApi = new BenefitApi(Request.Method.POST, INTEREST_PATH, listener, errorListener);
        benefitApi.setParams("key","default");
        return benefitApi;
    }

    /**
     * Sends the same parameters as opt-in, but to the subscription path.
     */
    public static BenefitApi createRejoinRequest(Response.Listener<BenefitInterest> listener, Response.ErrorListener errorListener) {
        BenefitApi benefitApi = new BenefitApi(Request.Method.POST, SUBSCRIPTION_PATH, listener, errorListener);
        benefitApi.setParams("key","default");
        return benefitApi;
    }

    private BenefitApi(int method, String path, Response.Listener<BenefitInterest> listener, Response.ErrorListener errorListener) {
        super(method, path, listener, errorListener);
        // Runs for every factory, so all requests built here carry the session details.
        addSessionDetailsToHeader();
    }

    @Override
    protected Response<BenefitInterest> parseNetworkResponse(NetworkResponse networkResponse) {
        BenefitInterest loyaltyInterest = null;
        try {
            // Jackson reads the raw response bytes. Mapping failures are IOException subclasses,
            // so they land in the catch as well.
            loyaltyInterest = JacksonApiParser.OBJECT_MAPPER.readValue( networkResponse.data, BenefitInterest.class);
        } catch (IOException e) {
            Timber.e(e);
            // Returning an error response instead of throwing lets Volley route the failure to the
            // error listener.
            return Response.error(new VolleyError("Failed to parse benefit interest", e));
        }

        // On success, the result is delivered together with the request's current cache entry.
        return Response.success(loyaltyInterest, getCacheEntry());
    }
}
