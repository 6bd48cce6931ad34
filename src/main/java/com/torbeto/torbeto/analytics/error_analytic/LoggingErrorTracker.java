/*
 * Implements the error tracker by writing each call and its arguments to the Timber debug log,
 * sending nothing to a crash-reporting service.
 */
package com.torbeto.torbeto.analytics.error_analytic;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.User2;

import timber.log.Timber;

public class LoggingErrorTracker implements ErrorTracker {
    @Override
    public void logException(Exception e) {
        Timber.d("logException() called with: e = [%s]", e);
    }

    @Override
    public void logError(String tag, String msg) {
        Timber.d("logError() called with: tag = [%s], msg = [%s]", tag, msg);
    }

    @Override
    public void identify(@Nullable User2 user) {
        // A null user is written as the text null.
        Timber.d("identify() called with: user = [%s]", user);
    }

    @Override
    public void setScreenView(String analyticsScreenName) {
        Timber.d("setScreenView() called with: analyticsScreenName = [%s]", analyticsScreenName);
    }
}
