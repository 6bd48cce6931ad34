/*
 * Opens a web page inside the app. newInstance packs the url and an optional title into an Intent.
 * onCreate reads them back, shows the title, enables JavaScript and DOM storage on the WebView,
 * hides the progress bar when a page finishes loading and loads the url. onBackPressed walks the
 * WebView history before it closes the screen.
 */
package com.torbeto.torbeto.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

/**
 * Shows one web page in the app, with a back button and an optional toolbar title.
 */
public class WebActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";

    private WebView mWebView;

    /**
     * Returns an Intent, not an activity; start it with startActivity.
     */
    public static Intent newInstance(Context context, String url, @Nullable String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_BACK);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title becomes an empty string, so the toolbar shows no text instead of a null
        // value.
        setToolbarTitleWithTorbetoFont(title == null ? "" : title);

        final View progressBar = findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished runs for every page, but once hidden the bar stays hidden for
                // later navigations.
                progressBar.setVisibility(View.GONE);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Steps back through the pages opened inside the view before leaving the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResource() {
        // The layout must contain the progressBar and webview ids that onCreate looks up.
        return R.layout.activity_webview;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Web View";
    }
}
