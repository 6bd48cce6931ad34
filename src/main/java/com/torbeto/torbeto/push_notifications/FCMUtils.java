/*
 * Gates the upload of the FCM token to the server. It first checks that Google Play Services is
 * available, offering the platform's fix-up dialog when it can. It then starts
 * SendTokenToTorbetoService, but only for a logged-in user.
 */
package com.torbeto.torbeto.push_notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.utils.Constants;

import timber.log.Timber;

public final class FCMUtils {
    private FCMUtils() {}

    /**
     * Returns true only on ConnectionResult.SUCCESS. A user-resolvable error shows the error
     * dialog only when the context is an Activity; the request code constant lets that Activity
     * match the result. Any exception counts as unavailable.
     */
    private static boolean checkPlayServices(Context context) {
        try {
            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)
                        && context instanceof Activity) {
                    GoogleApiAvailability.getInstance().getErrorDialog((Activity) context, resultCode,
                            Constants.PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    Timber.i("This device is not supported.");
                }
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the upload service only with Play Services present and a logged-in user. On Oreo and
     * above a start from the background is only logged, because background startService is not
     * allowed there; an Activity in front may start it.
     */
    public static void sendTokenToTorbeto(Context context) {
        if(checkPlayServices(context)) {
            // The intent carries no extras, because the service reads the current token itself.
            Intent registrationIntent = new Intent(context, SendTokenToTorbetoService.class);
            if (TorbetoApp.get().isUserLoggedIn()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !(context instanceof Activity)) {
                    Crashlytics.log("Attempted to startService SendTokenToTorbetoService on Oreo, FCMUtils#sendTokenToTorbeto");
                } else {
                    context.startService(registrationIntent);
                }
            }
        }
    }
}
