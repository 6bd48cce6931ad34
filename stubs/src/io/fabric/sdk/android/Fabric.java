// Plain stand-in for the Fabric SDK, which no registry serves; it contacts no server and starts
// nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}
