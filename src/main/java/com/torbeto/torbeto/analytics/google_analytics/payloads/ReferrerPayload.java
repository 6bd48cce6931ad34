/*
 * Builds referrer events for install, app open and handled deeplink, each setting action, label
 * and value 1 on this instance and returning it. The Uri overload turns a launch referrer into an
 * app-open event. A missing referrer is labelled "Launcher", and a web or Google app referrer is
 * passed to the String overload as its full text.
 */
package com.torbeto.torbeto.analytics.google_analytics.payloads;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.google.android.gms.appindexing.AndroidAppUri;
import com.torbeto.torbeto.analytics.google_analytics.TrackPayload;

public class ReferrerPayload extends TrackPayload {

    private static final String GOOGLE_APP_CRAWLER_URI = "com.google.appcrawler";
    private static final String GOOGLE_APP_URI = "com.google.android.googlequicksearchbox";

    private static final String CATEGORY_REFERRER = "Referrer";
    private static final String ACTION_APP_OPEN = "App opened";
    private static final String ACTION_APP_INSTALLED = "App installed";
    private static final String ACTION_DEEPLINK_HANDLED = "Deeplink Handled";

    public ReferrerPayload() {
        setCategory(CATEGORY_REFERRER);
    }

    public ReferrerPayload appInstall(String source) {
        setAction(ACTION_APP_INSTALLED);
        setLabel(source);
        setValue(1);
        return this;
    }

    public ReferrerPayload appOpen(String source) {
        setAction(ACTION_APP_OPEN);
        setLabel(source);
        setValue(1);
        return this;
    }

    /**
     * Returns null when the referrer is neither http/https nor an android-app URI for the Google
     * app package, so callers must check the result before sending. A null referrer never yields
     * null.
     */
    @Nullable
    public ReferrerPayload appOpen(@Nullable Uri referrer) {
        if (referrer == null) {
            setAction(ACTION_APP_OPEN);
            setLabel("Launcher");
            setValue(1);
            return this;
        }

        // getScheme() can return null for a relative URI, so each equals call is made on the literal.
        boolean isHttpOrHttps = "http".equals(referrer.getScheme()) || "https".equals(referrer.getScheme());
        boolean isAndroidApp = "android-app".equals(referrer.getScheme());
        // The && short-circuits for any other scheme, so AndroidAppUri parsing runs only on
        // android-app URIs.
        boolean isGoogleApp = isAndroidApp
                && GOOGLE_APP_URI.equals(AndroidAppUri.newAndroidAppUri(referrer).getPackageName());

        // Only web referrers and the Google app are tracked
        if (!isHttpOrHttps && !(isAndroidApp && isGoogleApp)) {
            return null;
        }

        // Delegates so the label is the referrer's full string, such as an https page URL, with
        // the same action and value as a plain open.
        return appOpen(referrer.toString());
    }

    public ReferrerPayload deeplink(String link) {
        setAction(ACTION_DEEPLINK_HANDLED);
        setLabel(link);
        setValue(1);
        return this;
    }
}
