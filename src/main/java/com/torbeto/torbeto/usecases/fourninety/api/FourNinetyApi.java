/*
 * Builds Volley requests for the campaign and coupon endpoints. Each static factory formats the
 * campaign id into a relative path, picks GET or POST, sets any request parameters and fixes the
 * response class. The private constructor adds session details to the headers, so every request
 * these factories return carries them. When the response arrives, parseNetworkResponse reads the
 * body with the shared Jackson mapper into the class the factory chose. The result is then
 * delivered to the listener, which has the same type T.
 */
package com.torbeto.torbeto.usecases.fourninety.api;

import android.support.annotation.NonNull;

import com.androidrm.volley.NetworkResponse;
import com.androidrm.volley.Request;
import com.androidrm.volley.Response;
import com.torbeto.torbeto.api.AppRequest;
import com.torbeto.torbeto.usecases.commons.JacksonApiParser;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;
import com.torbeto.torbeto.usecases.fourninety.api.response.GenerateOtpResponse;
import com.torbeto.torbeto.usecases.fourninety.api.response.GetCampaignBannersResponse;
import com.torbeto.torbeto.usecases.fourninety.api.response.GetCampaignCouponsResponse;
import com.torbeto.torbeto.usecases.fourninety.api.response.OptInResponse;
import com.torbeto.torbeto.usecases.fourninety.api.response.VerifyOtpResponse;

import java.io.IOException;
import java.util.Locale;

import timber.log.Timber;

public final class FourNinetyApi<T> extends AppRequest<T> {

    /**
     * Relative path templates where %1$s becomes the campaign id, so id c1 gives
     * members/campaigns/c1 here and members/campaigns/c1/otp for OTP generation.
     */
    private static final String GET_CAMPAIGN = "members/campaigns/%1$s";

    private static final String OPT_IN = "members/campaigns/%1$s/interest";

    private static final String GENERATE_OTP_CODE = "members/campaigns/%1$s/otp";

    private static final String VERIFY_OTP_CODE = "members/campaigns/%1$s/otp-verification";

    /**
     * The banner and coupon paths take no campaign id and are used unchanged.
     */
    private static final String GET_CAMPAIGN_BANNER = "members/campaigns";

    private static final String GET_CAMPAIGN_COUPONS = "members/coupons";

    /**
     * Jackson's target type in parseNetworkResponse; it must match T so the listener receives the
     * type it expects.
     */
    private final Class<T> mResponseClass;

    /**
     * Private, so every request comes from a factory that pairs the listener's type with the
     * matching response class.
     */
    private FourNinetyApi(int method, @NonNull String url, @NonNull Response.Listener<T> listener,
                          @NonNull Response.ErrorListener errorListener,
                          @NonNull Class<T> responseClass) {
        super(method, url, listener, errorListener);
        // Session details go in at construction, before any caller can configure or enqueue the
        // request.
        addSessionDetailsToHeader();
        this.mResponseClass = responseClass;
    }

    public static FourNinetyApi<Campaign> createGetCampaignRequest(@NonNull String campaignId,
                                                                   @NonNull Response.Listener<Campaign> listener,
                                                                   @NonNull Response.ErrorListener errorListener) {
        // Locale.US keeps the path formatting independent of the device locale.
        String url = String.format(Locale.US, GET_CAMPAIGN, campaignId);
        return new FourNinetyApi<>(Request.Method.GET, url, listener, errorListener,
                Campaign.class);
    }

    public static FourNinetyApi<OptInResponse> createOptInRequest(@NonNull String campaignId,
                                                                  @NonNull Response.Listener<OptInResponse> listener,
                                                                  @NonNull Response.ErrorListener errorListener) {

        String url = String.format(Locale.US, OPT_IN, campaignId);

        // Opt-in posts no parameters; only the campaign id in the path says which campaign is
        // meant.
        return new FourNinetyApi<>(Request.Method.POST, url, listener, errorListener,
                OptInResponse.class);
    }

    public static FourNinetyApi<GenerateOtpResponse> createGenerateOtpRequest(@NonNull String campaignId,
                                                                              @NonNull String countryCode,
                                                                              @NonNull String mobileNumber,
                                                                              @NonNull Response.Listener<GenerateOtpResponse> listener,
                                                                              @NonNull Response.ErrorListener errorListener) {

        String url = String.format(Locale.US, GENERATE_OTP_CODE, campaignId);

        FourNinetyApi<GenerateOtpResponse> request = new FourNinetyApi<>(Request.Method.POST, url,
                listener, errorListener, GenerateOtpResponse.class);

        // Country code and mobile number are sent as separate parameters; the verify request sends
        // the same two plus the code.
        request.setParams("country_code", countryCode);
        request.setParams("mobile_number", mobileNumber);

        return request;
    }

    public static FourNinetyApi<VerifyOtpResponse> createVerifyOtpRequest(@NonNull String campaignId,
                                                                          @NonNull String countryCode,
                                                                          @NonNull String mobileNumber,
                                                                          @NonNull String verificationCode,
                                                                          @NonNull Response.Listener<VerifyOtpResponse> listener,
                                                                          @NonNull Response.ErrorListener errorListener) {

        String url = String.format(Locale.US, VERIFY_OTP_CODE, campaignId);

        FourNinetyApi<VerifyOtpResponse> request = new FourNinetyApi<>(Request.Method.POST, url, listener,
                errorListener, VerifyOtpResponse.class);

        request.setParams("country_code", countryCode);
        request.setParams("mobile_number", mobileNumber);
        request.setParams("verification_code", verificationCode);

        return request;
    }

    public static FourNinetyApi<GetCampaignBannersResponse> createGetCampaignBannersRequest(
            @NonNull Response.Listener<GetCampaignBannersResponse> listener,
            @NonNull Response.ErrorListener errorListener) {

        String url = GET_CAMPAIGN_BANNER;

        FourNinetyApi<GetCampaignBannersResponse> request = new FourNinetyApi<>(Request.Method.GET, url, listener,
                errorListener, GetCampaignBannersResponse.class);

        // The banner list is narrowed to the eligible_to_enroll status through a request parameter
        // rather than the path.
        request.setParams("status", "eligible_to_enroll");

        return request;
    }

    public static FourNinetyApi<GetCampaignCouponsResponse> createGetCampaignCoupons(
            @NonNull Response.Listener<GetCampaignCouponsResponse> listener,
            @NonNull Response.ErrorListener errorListener) {

        String url = GET_CAMPAIGN_COUPONS;

        // The coupons request carries no parameters beyond the session headers.
        return new FourNinetyApi<>(Request.Method.GET, url, listener,
                errorListener, GetCampaignCouponsResponse.class);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {

        T obj = null;

        try {
            // Reads the raw body bytes as JSON into the class fixed by the factory.
            obj = JacksonApiParser.OBJECT_MAPPER.readValue(
                    response.data,
                    mResponseClass);
        } catch (IOException e) {
            // A parse failure is only logged: obj stays null, and that null is still returned as a
            // success, so the listener gets null instead of an error callback.
            Timber.e(e);
        }

        // Wraps the result with the request's current cache entry rather than one built from the
        // response headers.
        return Response.success(
                obj,
                getCacheEntry());
    }

}
