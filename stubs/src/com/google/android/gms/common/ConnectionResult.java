// Plain stand-in for the Google Play services connection result, which no registry serves.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
