/*
 * Forwards exceptions, error messages, user identity and the current screen name to Crashlytics
 * through its static methods.
 */
package com.torbeto.torbeto.analytics.error_analytic;

import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.torbeto.torbeto.models.User2;

public class CrashlyticsTracker implements ErrorTracker {
    private static final String CRASHLYTICS_DEBUG_KEY = "screen";
    private final Crashlytics mCrashlytics;

    public CrashlyticsTracker(Crashlytics crashlytics) {
        mCrashlytics = crashlytics;
    }

    @Override
    public void logException(Exception e) {
        Crashlytics.logException(e);
    }

    @Override
    public void logError(String tag, String msg) {
        Crashlytics.log(Log.ERROR, tag, msg);
        // Besides the log line, the message is wrapped in a new Exception and reported, so each
        // error also appears as a non-fatal report.
        Crashlytics.logException(new Exception(msg));
    }

    @Override
    public void identify(@Nullable User2 user) {
        // With no user all three fields become empty strings, clearing the previous identity; the
        // full name is first and last name joined with no space.
        String mail = user == null ? "" : user.getEmail();
        String fullName = (user == null ? "" : user.getFirstName()) + (user == null ? "" : user.getLastName());
        String id = user == null ? "" : String.valueOf(user.getId());

        Crashlytics.setUserEmail(mail);
        Crashlytics.setUserName(fullName);
        Crashlytics.setUserIdentifier(id);
    }

    @Override
    public void setScreenView(String analyticsScreenName) {
        // Stored under the key screen, so each call replaces the screen name attached to later
        // reports.
        Crashlytics.setString(CRASHLYTICS_DEBUG_KEY, analyticsScreenName);
    }
}
