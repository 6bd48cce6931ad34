/*
 * Builds the Google Analytics Tracker as a singleton in the Dagger graph.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.torbeto.torbeto.R;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class GaModule {
    @Singleton
    @Provides
    Tracker provideTracker(Context context) {
        // The tracker ID comes from the GA_MOBILE_TRACKING_ID string resource rather than from
        // code.
        Tracker tracker = GoogleAnalytics.getInstance(context)
                .newTracker(context.getString(R.string.GA_MOBILE_TRACKING_ID));
        tracker.enableAdvertisingIdCollection(true);
        tracker.setAnonymizeIp(false);
        return tracker;
    }
}
