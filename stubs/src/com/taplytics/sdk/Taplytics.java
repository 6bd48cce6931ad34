// Plain stand-in for the Taplytics SDK, which no registry serves; it contacts no server and logs
// nothing, since no caller reads an event back.
package com.taplytics.sdk;

import android.content.Context;

import org.json.JSONObject;

public class Taplytics {
    public static void startTaplytics(Context context, String apiKey) {
    }

    public static void logEvent(String eventName) {
    }

    public static void logEvent(String eventName, Number value) {
    }

    public static void logEvent(String eventName, Number value, JSONObject metaData) {
    }
}
