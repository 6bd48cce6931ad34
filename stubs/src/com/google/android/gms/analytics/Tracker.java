// Plain stand-in for the Google Play services analytics tracker, which no registry serves; it
// contacts no server and drops every hit, since no caller reads one back.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    public void send(Map<String, String> hit) {
    }

    public void setScreenName(String screenName) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setAnonymizeIp(boolean anonymize) {
    }
}
