/*
 * Builds Campaign events for an opt-in flow. The flow runs from a splash screen through phone
 * entry and code verification to a success or error view. Instances come only from the static
 * factories, because the constructor is private, and each factory fills one "%s" action template
 * with the campaign name. Only the splash impression and failure events also set a label: the
 * entry point from SOURCE, or a text form of a Status.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import android.support.annotation.NonNull;

import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;
import com.torbeto.torbeto.models.Status;

import java.util.Locale;

public final class CampaignPayload extends TrackPayload {

    /* Category */
    private static final String CATEGORY = "Campaign";

    /* Actions */
    private static final String ACTION_SPLASH_IMPRESSION = "%s - Splash - View";
    private static final String ACTION_PHONE_IMPRESSION = "%s - EnterMobile - View";
    private static final String ACTION_OTP_IMPRESSION = "%s - VerifyOtp - View";
    private static final String ACTION_OPT_IN = "%s - Splash - Click - Interested";
    private static final String ACTION_SKIP = "%s - Splash - Click - NotInterested";
    private static final String ACTION_SEND_CODE = "%s - EnterMobile - Click - SendCode";
    private static final String ACTION_VERIFY_CODE = "%s - VerifyOtp - Click - Verify";
    private static final String ACTION_VERIFY_RESEND_CODE = "%s - VerifyOtp - Click - Resend";
    private static final String ACTION_SUCCESS = "%s - Success - View";
    private static final String ACTION_FAILURE = "%s - Error - View";

    private CampaignPayload() {
        super();
        setCategory(CATEGORY);
    }

    /***
     * SPLASH SCREEN EVENTS
     */
    public static CampaignPayload splashScreenInterested(@NonNull String campaignName) {
        CampaignPayload payload = new CampaignPayload();
        // Each template has one %s that takes the campaign name; for campaign "Spring" this gives
        // "Spring - Splash - Click - Interested". Locale.US keeps the result independent of the
        // device's default locale.
        payload.setAction(String.format(Locale.US, ACTION_OPT_IN, campaignName));
        return payload;
    }

    public static CampaignPayload splashScreenNotInterested(@NonNull String campaignName) {
        CampaignPayload payload = new CampaignPayload();
        payload.setAction(String.format(Locale.US, ACTION_SKIP, campaignName));
        return payload;
    }

    public static CampaignPayload splashImpression(@NonNull String campaignName,
                                                   @NonNull SOURCE source) {
        CampaignPayload payload = new CampaignPayload();
        // The label carries the SOURCE constant's string value, for example "BANNER" for BANNER,
        // which records where the splash was opened from.
        payload.setAction(String.format(Locale.US, ACTION_SPLASH_IMPRESSION, campaignName))
               .setLabel(source.getValue());
        return payload;
    }

    /***
     * PHONE SCREEN EVENTS
     */
    public static CampaignPayload phoneImpression(@NonNull String campaignName) {
        CampaignPayload payload = new CampaignPayload();
        payload.setAction(String.format(Locale.US, ACTION_PHONE_IMPRESSION, campaignName));
        return payload;
    }

    public static CampaignPayload phoneScreenSendCode(@NonNull String campaignName) {
        CampaignPayload payload = new CampaignPayload();
        payload.setAction(String.format(Locale.US, ACTION_SEND_CODE, campaignName));
        return payload;
    }

    /***
     * OTP SCREEN EVENTS
     */
    public static CampaignPayload otpImpression(@NonNull String campaignName) {
        CampaignPayload payload = new CampaignPayload();
        payload.setAction(String.format(Locale.US, ACTION_OTP_IMPRESSION, campaignName));
        return payload;
    }

    public static CampaignPayload otpScreenVerify(@NonNull String campaignName) {
        CampaignPayload payload = new CampaignPayload();
        payload.setAction(String.format(Locale.US, ACTION_VERIFY_CODE, campaignName));
        return payload;
    }

    public static CampaignPayload otpScreenResend(@NonNull String campaignName) {
        CampaignPayload payload = new CampaignPayload();
        payload.setAction(String.format(Locale.US, ACTION_VERIFY_RESEND_CODE, campaignName));
        return payload;
    }

    public static CampaignPayload success(@NonNull String campaignName) {
        CampaignPayload payload = new CampaignPayload();
        payload.setAction(String.format(Locale.US, ACTION_SUCCESS, campaignName));
        return payload;
    }

    public static CampaignPayload failure(@NonNull String campaignName, Status status) {
        CampaignPayload payload = new CampaignPayload();
        // A null status still produces the failure event; parseStatus then gives an empty label.
        payload.setAction(String.format(Locale.US, ACTION_FAILURE, campaignName))
               .setLabel(parseStatus(status));
        return payload;
    }

    /**
     * Formats a Status as short JSON-like label text. For example, code 500 and message "Timeout"
     * give { code: 500, msg: "Timeout" }.
     */
    private static String parseStatus(Status status) {
        if (status == null) {
            return "";
        }

        return "{ code: " + status.getCode() + ", msg: \"" + status.getMessage() + "\" }";
    }

    /**
     * Entry points for the splash screen, each holding the text that splashImpression uses as the
     * label. Every constant except UNKNOWN holds its own name as that text.
     */
    public enum SOURCE {
        UNKNOWN(""),
        LI_HOMEPAGE("LI_HOMEPAGE"),
        BANNER("BANNER"),
        AuthLogin("AuthLogin"),
        AuthSignUp("AuthSignUp");

        private final String value;
        SOURCE(@NonNull String value) {
            this.value = value;
        }

        @SuppressWarnings("unused")
        public static SOURCE toEnum(String value) {
            switch(value) {
                case "LI_HOMEPAGE":
                    return LI_HOMEPAGE;
                case "BANNER":
                    return BANNER;
                case "AuthLogin":
                    return AuthLogin;
                case "AuthSignUp":
                    return AuthSignUp;
                default:
                    return UNKNOWN;
            }
        }

        public String getValue() {
            return value;
        }
    }
}
