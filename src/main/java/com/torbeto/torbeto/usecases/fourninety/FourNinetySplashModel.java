/*
 * Fetches a campaign, checks opt-in eligibility and loads golden media zones through TorbetoApi,
 * and reports every result to the MvpModelCallback given to setCallback. The last fetched campaign
 * is cached in memory and kept across recreation through onSaveInstanceState and onCreate. Because
 * of this, getCampaign for the same id answers at once without a request. A successful
 * checkEligibility reports whatever campaign is cached at that moment, which is null if none has
 * been loaded. setCallback must be called before any request, since every listener uses mCallback.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.usecases.browsing.golden_media.GoldenMediaZones;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;
import com.torbeto.torbeto.usecases.fourninety.api.response.OptInResponse;

class FourNinetySplashModel implements FourNinetySplashContract.MvpModel {

    private static final String TAG = "FourNinetySplashModel";

    //saved states
    private static final String SAVED_CAMPAIGN = "saved_campaign";

    private final TorbetoApi mApi;
    private final String mGoldenMediaUrl;

    /**
     * Set by the fragment right after construction; every response listener and the cache hit in
     * getCampaign call it.
     */
    private FourNinetySplashContract.MvpModelCallback mCallback;
    /**
     * Last campaign returned by getCampaign or restored from saved state.
     */
    private Campaign mCachedCampaign;

    FourNinetySplashModel(@NonNull TorbetoApi api, @NonNull String goldenMediaUrl) {
        mApi = api;
        mGoldenMediaUrl = goldenMediaUrl;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        if (savedInstance != null) {
            // getParcelable returns null when nothing was saved, which leaves the cache empty.
            mCachedCampaign = savedInstance.getParcelable(SAVED_CAMPAIGN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written when no campaign is cached, so onCreate then restores null.
        if (mCachedCampaign != null) {
            outState.putParcelable(SAVED_CAMPAIGN, mCachedCampaign);
        }
    }

    @Override
    public void setCallback(FourNinetySplashContract.MvpModelCallback callback) {
        mCallback = callback;
    }

    @Override
    public void checkEligibility(@NonNull final String campaignId) {
        mApi.optInCampaign(TAG, campaignId, new Response.Listener<OptInResponse>() {
            @Override
            public void onResponse(OptInResponse response) {
                // Passes the cached campaign, not the opt-in response; it is null if no campaign
                // was fetched or restored.
                mCallback.onCheckEligibilitySuccess(mCachedCampaign);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The campaign id is passed back so the error callback knows which opt-in failed.
                mCallback.onCheckEligibilityError(campaignId, error);
            }
        });
    }

    @Override
    public void getCampaign(@NonNull String campaignId) {
        //drop the cached campaign unless it matches the requested id
        try {
            // For example, with id 12 cached, "12" keeps the cache and the callback fires
            // synchronously below. "13" or "abc" clears it, and a request follows.
            int id = Integer.parseInt(campaignId);
            if (mCachedCampaign == null || mCachedCampaign.getId() != id) {
                mCachedCampaign = null;
            }
        } catch (NumberFormatException e) {
            mCachedCampaign = null;
        }

        if (mCachedCampaign == null) {
            mApi.getCampaign(TAG, campaignId, new Response.Listener<Campaign>() {
                @Override
                public void onResponse(Campaign response) {
                    // The response is stored before the callback, so a later getCampaign or
                    // checkEligibility made from the callback sees it.
                    mCachedCampaign = response;
                    mCallback.onGetCampaignSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mCallback.onGetCampaignError(error);
                }
            });
        } else {
            mCallback.onGetCampaignSuccess(mCachedCampaign);
        }
    }

    @Override
    public void getGoldenMedia(@NonNull final String goldenMediaId) {
        // For example, id "5" makes the request go to mGoldenMediaUrl followed by "?zone=5".
        String url = mGoldenMediaUrl + "?zone=" + goldenMediaId;
        mApi.getLandingPageBannerCategories(url, TAG, new Response.Listener<GoldenMediaZones>() {
            @Override
            public void onResponse(GoldenMediaZones response) {
                // The zone id is passed along with the response so the callback knows which zone
                // it answers.
                mCallback.onGetGoldenMediaSuccess(response, goldenMediaId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCallback.onGetGoldenMediaError(error);
            }
        });
    }
}
