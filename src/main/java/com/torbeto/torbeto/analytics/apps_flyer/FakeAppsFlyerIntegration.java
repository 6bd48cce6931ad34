/*
 * AppsFlyerIntegration variant that keeps the parent's event building but logs each event through
 * Timber instead of calling the SDK; identify and startCampaignTracking do nothing.
 */
package com.torbeto.torbeto.analytics.apps_flyer;

import android.content.Context;
import android.support.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.usecases.start.StartActivity;

import java.util.Arrays;
import java.util.Map;

import timber.log.Timber;

public class FakeAppsFlyerIntegration extends AppsFlyerIntegration {
    public FakeAppsFlyerIntegration(Context context, AppsFlyerLib mAppsFlyerLib) {
        super(context, mAppsFlyerLib);
    }

    @Override
    public void identify(@Nullable User2 user) {
        //do nothing
    }

    @Override
    protected void trackEvent(String eventName, Map<String, Object> eventValues) {
        // Long arrays are replaced by their Arrays.toString text, e.g. [5, 9], so the log shows
        // the ids; replacing the value of an existing key is no structural change, so iterating
        // the entry set stays valid.
        for (Map.Entry<String, Object> stringObjectEntry : eventValues.entrySet()) {
            if (stringObjectEntry.getValue() instanceof long[]) {
                String value = Arrays.toString((long[]) stringObjectEntry.getValue());
                eventValues.put(stringObjectEntry.getKey().toString(), value);
            }
        }
        Timber.i("trackEvent: %s - %s", eventName, eventValues);
    }

    @Override
    public void startCampaignTracking(StartActivity activity) {


    }
}
