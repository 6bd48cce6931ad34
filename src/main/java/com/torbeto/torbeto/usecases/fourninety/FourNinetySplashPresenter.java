/*
 * Drives a campaign splash screen through a chain of asynchronous steps: on first start it fetches
 * the campaign, then the golden media for the campaign's zone, then asks the view to load the
 * campaign image, and reveals content only when that load is reported. Each step sets a waiting
 * flag before its request, and the matching callback acts only while that flag is set, clearing it
 * first, so late or repeated callbacks are ignored. The positive button runs an eligibility check
 * for logged-in users and sends other users to login. A pending check is kept in the saved
 * instance state, and onStart repeats it once the view is initialized.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.google_analytics.payloads.CampaignPayload;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.models.Zone;
import com.torbeto.torbeto.usecases.browsing.golden_media.GoldenMediaZones;
import com.torbeto.torbeto.usecases.commons.JacksonApiParser;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;

import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;

class FourNinetySplashPresenter implements FourNinetySplashContract.MvpPresenter,
        FourNinetySplashContract.MvpModelCallback {

    /**
     * Bundle key under which onSaveInstanceState stores the pending-eligibility flag and onCreate
     * reads it back.
     */
    private static final String SAVED_IS_WAITING_ELIGIBILITY = "saved_is_waiting_eligibility";

    /**
     * Appended to the campaign's zone id to form the golden media zone name; for example, zone id
     * "Promo" requests "PromoLanding".
     */
    private static final String GOLDEN_MEDIA_ZONE_POSTFIX = "Landing";

    /**
     * HTTP status that onCheckEligibilityError treats as "not eligible" instead of as a network
     * failure.
     */
    private static final int NOT_ELIGIBLE_RESPONSE_CODE = 400;

    private final FourNinetySplashContract.MvpView mView;
    private final FourNinetySplashContract.MvpModel mModel;
    private final TorbetoApp mApp;
    private final AnalyticsUtils mAnalytics;

    /**
     * Each waiting flag is set just before its request and cleared by the first matching callback;
     * a callback that arrives while its flag is false does nothing.
     */
    private boolean mIsWaitingEligibility = false;
    private boolean mIsWaitingCampaign = false;
    private boolean mIsWaitingGoldenMedia = false;
    private boolean mIsWaitingCampaignImage = false;

    /**
     * View has been initialized
     */
    private boolean mIsViewInitialized = false;
    /**
     * Starts as true and keeps its last value if isCampaignActive throws ParseException, so an
     * unparsed campaign is shown as active.
     */
    private boolean mIsCampaignActive = true;


    FourNinetySplashPresenter(@NonNull FourNinetySplashContract.MvpView mvpView,
                              @NonNull FourNinetySplashContract.MvpModel mvpModel,
                              @NonNull TorbetoApp app,
                              @NonNull AnalyticsUtils analytics) {
        mView = mvpView;
        mModel = mvpModel;
        mApp = app;
        mAnalytics = analytics;
    }

    /**
     * Sets the pending-eligibility flag directly, without sending a request or analytics.
     */
    void setIsWaitingEligibility(boolean isWaitingEligibility) {
        mIsWaitingEligibility = isWaitingEligibility;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A bundle is present only when the screen is recreated; it restores whether an
        // eligibility check was in flight.
        if (savedInstanceState != null) {
            mIsWaitingEligibility = savedInstanceState.getBoolean(SAVED_IS_WAITING_ELIGIBILITY);
        }
    }

    @Override
    public void onStart(@NonNull String campaignId) {
        // This flag becomes true only after the campaign image loads, and it is reset on
        // eligibility success, so returning to the screen after that repeats the full campaign
        // fetch.
        if (mIsViewInitialized) {
            // an eligibility check was still pending, so run it again
            if (mIsWaitingEligibility) {
                onPositiveButtonClick(campaignId);
            }
        } else {
            mView.showLoadingWheel(true);
            fetchCampaign(campaignId);
        }
    }

    @Override
    public void onResume(@NonNull String campaignId) {
        // Sends an impression event on every resume, always with the UNKNOWN source.
        mAnalytics.sendCampaignSplashImpressionEvent(campaignId, CampaignPayload.SOURCE.UNKNOWN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SAVED_IS_WAITING_ELIGIBILITY, mIsWaitingEligibility);
    }

    @Override
    public void onPositiveButtonClick(@NonNull String campaignId) {
        mAnalytics.sendCampaignSplashInterestedEvent(campaignId);
        // Logged-out users go to login without a request, and the waiting flag is left unchanged.
        if (mApp.isUserLoggedIn()) {
            // Set before the request so the eligibility callbacks accept the reply.
            mIsWaitingEligibility = true;
            // Passes true while the check runs; both eligibility callbacks pass false when it
            // ends.
            mView.showPositiveButton(true);
            mModel.checkEligibility(campaignId);
        } else {
            mView.goToLogin();
        }
    }

    @Override
    public void onSkipButtonClick(@NonNull String campaignId) {
        mAnalytics.sendCampaignSplashNotInterestedEvent(campaignId);
        mView.quit();
    }

    @Override
    public void onExpireButtonClick() {
        mView.quit();
    }

    @Override
    public void onTncClick() {
        mView.goToTncScreen();
    }

    @Override
    public void onNotEligibleDialogClose() {
        mView.quit();
    }

    @Override
    public void onCampaignImageLoaded() {
        // Ignores image-loaded reports that fetchCampaignImage did not request, such as a repeat
        // after the content is already shown.
        if (mIsWaitingCampaignImage) {
            mIsWaitingCampaignImage = false;
            mIsViewInitialized = true;

            mView.showLoadingWheel(false);
            // Tells the view whether the campaign's date range, as computed in
            // onGetCampaignSuccess, covers the current time.
            mView.showContent(mIsCampaignActive);
        }
    }

    private void fetchCampaign(@NonNull String campaignId) {
        mIsWaitingCampaign = true;
        mModel.getCampaign(campaignId);
    }

    // MODEL CALLBACKS ==============================================================================

    @Override
    public void onCheckEligibilitySuccess(@NonNull Campaign campaign) {
        // Acts only on a check started by onPositiveButtonClick that has not yet been answered.
        if (mIsWaitingEligibility) {
            mIsWaitingEligibility = false;
            mView.showPositiveButton(false);
            // reset the state so that after completion, when a user comes back to the screen,
            // it will fetch the campaign & screen (background) again
            mIsViewInitialized = false;

            mView.goToPhoneScreen(campaign);
        }
    }

    @Override
    public void onCheckEligibilityError(@NonNull String campaignId, @NonNull VolleyError error) {
        if (mIsWaitingEligibility) {
            mIsWaitingEligibility = false;
            mView.showPositiveButton(false);
            // A failure with no HTTP response has a null networkResponse and takes the
            // network-error branch, as does any status other than 400.
            if (error.networkResponse != null && error.networkResponse.statusCode == NOT_ELIGIBLE_RESPONSE_CODE) {
                BaseModel errorResponse = null;
                try {
                    // Reads the body as a BaseModel; on an IOException, errorResponse stays null
                    // and no failure event is sent.
                    errorResponse = JacksonApiParser.OBJECT_MAPPER.readValue(error.networkResponse.data, BaseModel.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (errorResponse != null) {
                    mAnalytics.sendCampaignFailureEvent(campaignId, errorResponse.getStatus());
                }
                // A missing body or status leads to an empty message in the dialog rather than
                // null.
                String message = errorResponse != null && errorResponse.getStatus() != null ? errorResponse.getStatus().getMessage() : null;
                mView.showNotEligibleDialog(message == null ? "" : message);
            } else {
                mView.showNetworkError(error);
            }
        }
    }

    @Override
    public void onGetCampaignSuccess(@NonNull Campaign campaign) {
        if (mIsWaitingCampaign) {
            mIsWaitingCampaign = false;
            // The golden media request starts before the date check, so a bad date does not stop
            // the loading chain.
            fetchGoldenMedia(campaign.getZoneId());

            try {
                mIsCampaignActive = isCampaignActive(campaign, Calendar.getInstance());
            } catch (ParseException e) {

            }
        }
    }

    private void fetchGoldenMedia(@NonNull String zoneId) {
        mIsWaitingGoldenMedia = true;
        mModel.getGoldenMedia(zoneId + GOLDEN_MEDIA_ZONE_POSTFIX);
    }

    /**
     * Validity bounds are epoch-millisecond strings; for example, validFrom "1000", validTill
     * "2000" and now at 1500 give true, while now at exactly 1000 or 2000 gives false because both
     * bounds are exclusive.
     */
    boolean isCampaignActive(Campaign campaign, Calendar now) throws ParseException {
        String rawValidFrom = campaign.getValidFrom();
        String rawValidTill = campaign.getValidTill();

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(Long.parseLong(rawValidFrom));

        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(Long.parseLong(rawValidTill));

        return now.after(start) && now.before(end);
    }

    @Override
    public void onGetCampaignError(@NonNull VolleyError error) {
        if (mIsWaitingCampaign) {
            mIsWaitingCampaign = false;
            mView.showLoadingWheel(false);
            mView.showNetworkError(error);
        }
    }

    @Override
    public void onGetGoldenMediaSuccess(@NonNull GoldenMediaZones goldenMedia, @NonNull String zoneId) {
        if (mIsWaitingGoldenMedia) {
            mIsWaitingGoldenMedia = false;

            // Looks up the zone by the name the model reports; a missing zone or image leaves
            // imagePath null, and that null is still passed to loadCampaignImage.
            Zone zone = goldenMedia.getZoneByName(zoneId);
            String imagePath = zone != null && zone.getImage() != null ? zone.getImage().getPath() : null;
            fetchCampaignImage(imagePath);
        }
    }

    private void fetchCampaignImage(@Nullable String imagePath) {
        mIsWaitingCampaignImage = true;
        mView.loadCampaignImage(imagePath);
    }

    @Override
    public void onGetGoldenMediaError(@NonNull VolleyError error) {
        // A golden media failure stops the loading wheel and shows the error, so content is never
        // revealed on this path.
        if (mIsWaitingGoldenMedia) {
            mIsWaitingGoldenMedia = false;

            mView.showLoadingWheel(false);
            mView.showNetworkError(error);
        }
    }
}
