/*
 * Handles the install referrer broadcast. It reads the "referrer" extra and records both the raw
 * string and the deep link from ReferrerParser as Crashlytics keys. It then reports the install to
 * analytics.
 */
package com.torbeto.torbeto.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.torbeto.torbeto.analytics.AnalyticsUtils;

import timber.log.Timber;

public class InstallReceiver extends BroadcastReceiver {
    private final ReferrerParser mReferrerParser = new ReferrerParser();

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("onReceive() called with: context = [%s], intent = [%s]", context, intent);
        String referrerString = intent.getStringExtra("referrer");
        // Set before the empty check, so crash reports also show a missing or empty referrer.
        Crashlytics.setString("InstallReceiver#" +
                "onReceive referrer", referrerString);
        if (!TextUtils.isEmpty(referrerString)) {
            Timber.i(referrerString);
            // The result is null when the referrer has no af_dp value and is not an http, https or
            // torbeto URI.
            String referrer = mReferrerParser.getDeepLinkFromReferrerString(referrerString);
            Crashlytics.setString("InstallReceiver#onReceive deeplink", referrer);
            // Analytics receives the raw referrer string, not the parsed deep link.
            AnalyticsUtils.getInstance(context).onAppInstalled(referrerString);
        }
    }
}
