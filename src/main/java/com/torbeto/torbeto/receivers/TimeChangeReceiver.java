/*
 * On broadcast, starts TimeChangedIntentService for a logged-in user below Oreo. On Oreo and above
 * it only logs the attempt and the intent to Crashlytics, the same gating
 * ReserveSlotNotificationReceiver uses.
 */
package com.torbeto.torbeto.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.torbeto.torbeto.app.TorbetoApp;

public class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TorbetoApp.get().isUserLoggedIn()) {
            // A background startService is not allowed from Oreo on, so the attempt is only
            // recorded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Crashlytics.log("Attempted to startService TimeChangedIntentService on Oreo, TimeChangeReceiver#onReceive Intent:" + intent.toString());
            } else {
                Intent serviceIntent = new Intent(context, TimeChangedIntentService.class);
                context.startService(serviceIntent);
            }
        }
    }
}
