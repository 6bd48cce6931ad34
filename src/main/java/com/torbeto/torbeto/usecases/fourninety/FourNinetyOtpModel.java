/*
 * Sends OTP requests for a campaign through the API object and relays their outcome to a single
 * callback. sendCode asks for a code to be generated for a calling code and phone number, and
 * submitCode sends the typed code for verification. Responses arrive asynchronously through Volley
 * listeners. The response bodies are not read; only success or error is reported, with the
 * campaign id carried through from the call.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.support.annotation.NonNull;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.usecases.fourninety.api.response.GenerateOtpResponse;
import com.torbeto.torbeto.usecases.fourninety.api.response.VerifyOtpResponse;

class FourNinetyOtpModel implements FourNinetyOtpContract.MvpModel {
    private static final String TAG = "FourNinetyOtpModel";
    private final TorbetoApi mApi;
    /**
     * Set through setCallback; the listeners below read it when a response arrives, so it must be
     * set before either request completes.
     */
    private FourNinetyOtpContract.MvpModelCallback mCallback;

    FourNinetyOtpModel(@NonNull TorbetoApi api) {
        this.mApi = api;
    }

    @Override
    public void setCallback(FourNinetyOtpContract.MvpModelCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void submitCode(@NonNull final String campaignId,
            @NonNull String callingCode,
            @NonNull String phoneNumber,
            @NonNull String code) {
        mApi.verifyCampaignOtp(TAG, campaignId, callingCode, phoneNumber, code,
                new Response.Listener<VerifyOtpResponse>() {
                    @Override
                    public void onResponse(VerifyOtpResponse response) {
                        // campaignId is final so the anonymous listeners can capture it and hand
                        // it back with the result.
                        mCallback.onSubmitCodeSuccess(campaignId);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCallback.onSubmitCodeError(campaignId, error);
                    }
                });
    }

    @Override
    public void sendCode(@NonNull final String campaignId,
            @NonNull String callingCode,
            @NonNull String phoneNumber) {
        mApi.generateCampaignOtp(TAG, campaignId, callingCode, phoneNumber,
                new Response.Listener<GenerateOtpResponse>() {
                    @Override
                    public void onResponse(GenerateOtpResponse response) {
                        // Unlike the other three outcomes, a send success reports no campaign id
                        // to the callback.
                        mCallback.onSendCodeSuccess();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mCallback.onSendCodeError(campaignId, error);
                    }
                });
    }
}
