// Plain stand-in for the Firebase instance-id service, which no registry serves at the API the app
// uses; it contacts no server, so no token refresh ever arrives by itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
