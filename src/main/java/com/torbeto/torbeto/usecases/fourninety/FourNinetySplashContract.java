package com.torbeto.torbeto.usecases.fourninety;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.usecases.browsing.golden_media.GoldenMediaZones;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;

/**
 * Contract for {@link FourNinetySplashFragment}.
 */
interface FourNinetySplashContract {
    /**
     * The model keeps its own saved state through onCreate and onSaveInstanceState.
     */
    interface MvpModel {

        void setCallback(MvpModelCallback callback);

        void onCreate(@Nullable Bundle savedInstanceState);

        void onSaveInstanceState(Bundle outState);

        /**
         * Checks the user's eligibility for this campaign.
         *
         * @param campaignId The campaign ID
         */
        void checkEligibility(@NonNull String campaignId);

        /**
         * Loads the campaign details for the given ID; the result reaches onGetCampaignSuccess or
         * onGetCampaignError.
         */
        void getCampaign(@NonNull String campaignId);

        void getGoldenMedia(@NonNull String campaignId);
    }

    interface MvpModelCallback {

        /**
         * Called when the eligibility check succeeds.
         *
         * @param campaign      Campaign to display information with
         */
        void onCheckEligibilitySuccess(@NonNull Campaign campaign);

        /**
         * Called when the eligibility check fails.
         * @param campaignId The campaign ID that was used to make the failed request
         * @param e Error of the failed request
         */
        void onCheckEligibilityError(@NonNull String campaignId, @NonNull VolleyError e);

        void onGetCampaignSuccess(@NonNull Campaign campaign);
        void onGetCampaignError(@NonNull VolleyError error);

        /**
         * The zone code is returned with the zones so the receiver knows which zone they were
         * fetched for.
         */
        void onGetGoldenMediaSuccess(@NonNull GoldenMediaZones promotions, @NonNull String zoneCode);
        void onGetGoldenMediaError(@NonNull VolleyError volleyError);
    }

    interface MvpPresenter {

        void onCreate(@Nullable Bundle savedInstanceState);

        void onResume(@NonNull String campaignId);

        void onSaveInstanceState(Bundle outState);

        /**
         * Called when the view starts.
         */
        void onStart(@NonNull String campaignId);

        /**
         * Called once the campaign image has loaded, so the presenter can update what is shown.
         */
        void onCampaignImageLoaded();

        /**
         * Called when the not eligible dialog is closed.
         */
        void onNotEligibleDialogClose();

        void onPositiveButtonClick(@NonNull String campaignId);

        void onSkipButtonClick(@NonNull String campaignId);

        void onTncClick();

        void onExpireButtonClick();
    }

    interface MvpView {

        /**
         * Show not eligible dialog.
         * @param message Message to display to the user
         */
        void showNotEligibleDialog(@NonNull String message);

        /**
         * Set whether positive button is enabled.
         *
         * @param isEnable Whether positive button is enabled
         */
        void showPositiveButton(boolean isEnable);

        /**
         * Set whether a loading wheel for the image is displayed.
         * @param isShow Whether a loading wheel for the image should be shown
         */
        void showLoadingWheel(boolean isShow);

        /**
         * Set whether the views for campaign content are visible.
         * @param isShow The visibility of these views
         */
        void showContent(boolean isShow);

        void showNetworkError(VolleyError e);

        /**
         * Opens the phone screen for the given campaign.
         */
        void goToPhoneScreen(@NonNull Campaign campaign);

        /**
         * The URL may be null when the campaign has no image.
         */
        void loadCampaignImage(@Nullable String url);

        void quit();

        void goToTncScreen();

        void goToLogin();
    }
}
