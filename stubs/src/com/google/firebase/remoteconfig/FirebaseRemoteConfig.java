// Small working replacement of Firebase remote config, which no registry serves: fetch reads the
// project's remote values from the local server (GET http://localhost:8765/remote-config, served
// from stubs/server/data.json) on a worker thread unless the last fetch is younger than the cache
// expiration; activateFetched makes the fetched values the ones the getters return. A key with no
// active value gives its default (0 without one).
package com.google.firebase.remoteconfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String REMOTE_CONFIG_URL = "http://localhost:8765/remote-config";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private Map<String, Object> mDefaults = new HashMap<>();
    private Map<String, Object> mActive = new HashMap<>();
    private Map<String, Object> mFetched;
    private long mLastFetchMillis;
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

    /**
     * This returns nothing, where Firebase's fetch gives a Task, so a caller can't learn when the
     * worker thread's read lands or fails.
     */
    public synchronized void fetch(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        if (mLastFetchMillis != 0 && now - mLastFetchMillis < cacheExpirationSeconds * 1000) {
            return;
        }
        mLastFetchMillis = now;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> fetched = read();
                    synchronized (FirebaseRemoteConfig.this) {
                        mFetched = fetched;
                    }
                } catch (IOException | JSONException e) {
                    synchronized (FirebaseRemoteConfig.this) {
                        mLastFetchMillis = 0;
                    }
                }
            }
        }, "remote-config-fetch").start();
    }

    /**
     * This returns nothing, where Firebase's activateFetched tells by a boolean whether fetched
     * values were activated.
     */
    public synchronized void activateFetched() {
        if (mFetched != null) {
            mActive = mFetched;
            mFetched = null;
        }
    }

    public synchronized long getLong(String key) {
        Object value = mActive.containsKey(key) ? mActive.get(key) : mDefaults.get(key);
        // Only a JSON number is read, so a string value such as "5" gives 0 here, where Firebase
        // parses string values as longs.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(mSettings);
    }

    private static Map<String, Object> read() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(REMOTE_CONFIG_URL).openConnection();
        try (InputStream in = connection.getInputStream()) {
            JSONObject entries = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8)).getJSONObject("entries");
            Map<String, Object> values = new HashMap<>();
            for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, entries.get(key));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
