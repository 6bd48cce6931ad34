/*
 * An IntentService that uploads the device's FCM token. For each intent it blocks its worker
 * thread through ConfigLoadedWaiter until the app config has loaded. Then, acting as the waiter's
 * Runnable, run() reads the current token and, if it is non-empty, records it in analytics and
 * registers it with the API.
 */
package com.torbeto.torbeto.push_notifications;

import android.app.IntentService;
import android.content.Intent;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.BaseModel;
import com.torbeto.torbeto.receivers.ConfigLoadedWaiter;
import com.torbeto.torbeto.utils.StringUtils;

import timber.log.Timber;

public class SendTokenToTorbetoService extends IntentService implements Runnable {
    @Deprecated
    private static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";

    /**
     * The waiter is given this service as its Runnable, so run() executes on the IntentService
     * worker thread after the config event releases it.
     */
    private final ConfigLoadedWaiter mConfigWaiter = new ConfigLoadedWaiter(this);

    public SendTokenToTorbetoService() {
        super(SendTokenToTorbetoService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mConfigWaiter.onHandleIntent();
    }

    @Override
    public void run() {
        String iid = FirebaseInstanceId.getInstance().getToken();
        Timber.i("FCM Registration Token: %s", iid);
        if (!StringUtils.isEmptyString(iid)) {
            sendRegistrationToServer(iid);
        }
    }

    private void sendRegistrationToServer(String token) {
        TorbetoApi api = mConfigWaiter.getApi();
        // The API is null when the app component was unavailable at config time, so nothing is
        // sent.
        if (api == null) return;

        // The token goes to analytics even when no user is logged in; only the server registration
        // below needs a login.
        AnalyticsUtils.getInstance(getApplicationContext()).putFcmRegistrationId(token);

        Timber.i("sendRegistrationToServer(%s)", token);

        //Send it to the server
        if (TorbetoApp.get().isUserLoggedIn()) {
            // Both callbacks are empty, so neither success nor failure is acted on, and no retry
            // happens.
            api.registerDevice(token,
                    new Response.Listener<BaseModel>() {
                        @Override
                        public void onResponse(BaseModel response) {
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
        }
    }
}
