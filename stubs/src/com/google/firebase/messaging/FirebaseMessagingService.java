// Plain stand-in for the Firebase messaging service, which no registry serves at the API the app
// uses; it contacts no server, so messages reach onMessageReceived only when a caller passes one.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
