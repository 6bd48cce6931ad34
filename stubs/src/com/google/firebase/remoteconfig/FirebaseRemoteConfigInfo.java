// Plain stand-in for Firebase remote config's info, which no registry serves: the settings in use.
package com.google.firebase.remoteconfig;

/**
 * Only the settings are held, where Firebase's info also reports the last fetch time and status.
 */
public class FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings mSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return mSettings;
    }
}
