// Plain stand-in for the Facebook core SDK's FacebookSdk: the served SDK refuses to start without an app id key,
// so the app's calls go here instead. It contacts no server.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;

public final class FacebookSdk {
    private static boolean sInitialized;

    private FacebookSdk() {
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    public static void setExecutor(Executor executor) {
    }

    /**
     * Only the flag is set and the context is never read, where the Facebook SDK reads the app id
     * through it.
     */
    public static synchronized void sdkInitialize(Context context) {
        sInitialized = true;
    }
}
