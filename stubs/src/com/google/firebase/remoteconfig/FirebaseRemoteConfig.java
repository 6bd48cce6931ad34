// Plain stand-in for Firebase remote config, which no registry serves; it contacts no server, so
// fetching changes nothing and every value is the default set on it (0 for a key with no default).
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, Object> mDefaults = new HashMap<>();
    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
    }

    public void setDefaults(Map<String, Object> defaults) {
        mDefaults = new HashMap<>(defaults);
    }

    public void fetch(long cacheExpirationSeconds) {
    }

    public void activateFetched() {
    }

    public long getLong(String key) {
        Object value = mDefaults.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(mSettings);
    }
}
