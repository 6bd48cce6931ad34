/*
 * Contract for error-reporting backends covering exceptions, tagged error messages, the current
 * user and screen name, plus shared tags for logError.
 */
package com.torbeto.torbeto.analytics.error_analytic;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.User2;

public interface ErrorTracker {

    String TAG_FETCH_REFERRAL_TOKEN = "Referral Token";
    String TAG_API = "Api";

    void logException(Exception e);
    void logError(String tag, String msg);
    void identify(@Nullable User2 user);
    void setScreenView(String analyticsScreenName);

}
