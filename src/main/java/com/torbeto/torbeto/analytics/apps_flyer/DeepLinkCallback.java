/*
 * Callback that receives a deep link as a plain string.
 */
package com.torbeto.torbeto.analytics.apps_flyer;

public interface DeepLinkCallback {
    void onDeepLink(String deeplink);
}
