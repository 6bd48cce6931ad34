/*
 * Runs when a broadcast arrives; ReserveSlotService's alarms target this receiver. For a logged-in
 * user it starts ReserveSlotService below Oreo. On Oreo and above it only logs the attempt to
 * Crashlytics, together with the intent.
 */
package com.torbeto.torbeto.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.torbeto.torbeto.app.TorbetoApp;

public class ReserveSlotNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TorbetoApp.get().isUserLoggedIn()) {
            // Background startService is not allowed from Oreo on, so the start is replaced by a
            // log entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Crashlytics.log("Attempted to startService ReserveSlotService on Oreo, ReserveSlotNotificationReceiver#onReceive Intent:" + intent.toString());
            } else {
                Intent serviceIntent = new Intent(context, ReserveSlotService.class);
                context.startService(serviceIntent);
            }
        }
    }
}
