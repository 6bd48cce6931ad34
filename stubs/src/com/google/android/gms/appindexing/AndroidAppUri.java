// Plain stand-in for the Google Play services android-app URI parser, which no registry serves; it
// contacts no server. In android-app://<package>/... the package is the host part.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class AndroidAppUri {
    private final Uri mUri;

    private AndroidAppUri(Uri uri) {
        mUri = uri;
    }

    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        // There is no check here, where the Google Play services parser rejects a URI whose scheme
        // is not android-app.
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return mUri.getHost();
    }
}
