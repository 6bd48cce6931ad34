// Plain stand-in for the Firebase instance-id SDK, which no registry serves at the API the app
// uses; it contacts no server. The token is made on the device once per process, so the app's own
// device registration and unregistration carry the same value.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String mToken = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * This never gives null, where Firebase's getToken gives null until a token has been made.
     */
    public String getToken() {
        return mToken;
    }
}
