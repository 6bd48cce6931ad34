/*
 * Loads a URL into a WebView while a separate progress view stands in for it. Each loadUrl call
 * installs a new client. When a page starts, the client hides the page and shows the progress
 * view. When the page finishes, it runs a script that hides the element with id mobile-navigation,
 * then swaps the views back after 300 ms. Pages with certificate errors are cancelled, and links
 * open in the same WebView.
 */
package com.torbeto.torbeto.usecases.commons;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewLoaderWithProgressView {

    public static final String HIDE_MOBILE_NAV_SCRIPT = "javascript:(function() {  if(document.getElementById('mobile-navigation')){  document.getElementById('mobile-navigation').style.display = 'none'; }})()";
    /**
     * Milliseconds to wait after a page finishes before showing it, so the hide script can run
     * first.
     */
    private static final int DELAY = 300;

    private final WebView mWebView;
    private final View mProgressView;

    public WebViewLoaderWithProgressView(WebView webView, View progressView) {
        mWebView = webView;
        mProgressView = progressView;
    }

    public void loadUrl(String url) {
        mWebView.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse to load pages with SSL certificate errors
                handler.cancel();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mWebView.loadUrl(HIDE_MOBILE_NAV_SCRIPT);
                // The Handler is bound to the thread delivering the WebView callback, so the
                // delayed swap runs on that same looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressView.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }, DELAY);

            }
        });

        mWebView.loadUrl(url);
    }
}
