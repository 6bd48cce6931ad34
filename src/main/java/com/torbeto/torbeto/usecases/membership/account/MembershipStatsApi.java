/*
 * Volley request that sends a GET to the relative path benefit/summary with session details in the
 * headers and reads the JSON body into a MembershipBenefitSummary using the shared Jackson mapper.
 */
package com.torbeto.torbeto.usecases.membership.account;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.usecases.commons.JacksonApiParser;
import com.torbeto.torbeto.usecases.membership.account.dto_models.MembershipBenefitSummary;

import java.io.IOException;

public class MembershipStatsApi extends AppRequest<MembershipBenefitSummary> {
    private static final String BENEFIT_SUMMARY_PATH = "benefit/summary";

    public MembershipStatsApi(final Response.Listener<MembershipBenefitSummary> listener,
                              final Response.ErrorListener errorListener) {
        super(Method.GET, BENEFIT_SUMMARY_PATH, listener, errorListener);
        addSessionDetailsToHeader();
    }

    @Override
    public Response<MembershipBenefitSummary> parseNetworkResponse(final NetworkResponse response) {
        MembershipBenefitSummary membershipBenefitSummary = null;
        // On an IOException the stack trace is printed and the response is still reported as a
        // success with a null summary, so the success listener, not the error listener, receives
        // it.
        try {
            membershipBenefitSummary = JacksonApiParser.OBJECT_MAPPER.readValue(response.data, MembershipBenefitSummary.class);
        } catch (final IOException errorMjacksonException) {
            errorMjacksonException.printStackTrace();
        }

        return Response.success(membershipBenefitSummary, getCacheEntry());
    }
}
