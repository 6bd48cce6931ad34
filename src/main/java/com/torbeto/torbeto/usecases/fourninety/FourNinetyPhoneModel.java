package com.torbeto.torbeto.usecases.fourninety;

import android.support.annotation.NonNull;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.usecases.fourninety.api.response.GenerateOtpResponse;

/**
 * Model for {@link FourNinetyPhoneFragment} to generate OTP.
 */
@SuppressWarnings("WeakerAccess")
class FourNinetyPhoneModel implements FourNinetyPhoneContract.MvpModel {

    /**
     * Used as the request tag for the generate OTP call.
     */
    private static final String TAG = "FourNinetyPhoneModel";

    private final TorbetoApi mApi;

    private FourNinetyPhoneContract.MvpModelCallback mCallback;

    FourNinetyPhoneModel(@NonNull TorbetoApi api) {
        mApi = api;
    }

    @Override
    public void setCallback(FourNinetyPhoneContract.MvpModelCallback callback) {
        mCallback = callback;
    }

    /**
     * Send the phone number to server to generate OTP for user
     * @param campaignId The campaign ID
     * @param callingCode The country calling code of the device
     * @param phoneNumber Phone number excluding calling code
     */
    @Override
    public void sendCode(@NonNull final String campaignId, @NonNull String callingCode,
                         @NonNull String phoneNumber) {
        // Both outcomes go to mCallback, so setCallback must have run before sendCode, or the
        // response throws.
        mApi.generateCampaignOtp(TAG, campaignId, callingCode, phoneNumber, new Response.Listener<GenerateOtpResponse>() {
            @Override
            public void onResponse(GenerateOtpResponse response) {
                mCallback.onSendCodeSuccess();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // The campaign ID is passed back so that failure analytics can name the campaign.
                mCallback.onSendCodeError(campaignId, e);
            }
        });
    }
}
