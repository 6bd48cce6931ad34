/*
 * Callbacks D3SView sends when authorization starts, as its page loads, and when it completes or
 * fails.
 */
package com.torbeto.torbeto.ui.views.D3SView;

public interface D3SSViewAuthorizationListener {

    void onAuthorizationStarted(D3SView view);

    void onAuthorizationWebPageLoadingProgressChanged(int progress);

    void onAuthorizationCompleted(String md, String pares, boolean hasError);

}
