/*
 * Logs the exception through Timber in production and rethrows it wrapped in IllegalStateException
 * otherwise.
 */
package com.torbeto.torbeto.utils;

import com.torbeto.torbeto.app.TorbetoApp;

import timber.log.Timber;

public class RegisterBusErrorHandler {
    public void handleError(Exception e) {
        if (TorbetoApp.isProduction())
            Timber.e(e, "handleError");
        else
            throw new IllegalStateException(e);
    }
}
