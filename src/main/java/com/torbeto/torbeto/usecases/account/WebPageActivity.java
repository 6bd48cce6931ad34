/*
 * Base for screens that show a single localised web page. Subclasses give a link key, a title and
 * their own injection. onCreate sets a back toolbar with that title, shows the progress view while
 * a page loads and hides it once loaded, then looks up the URL for the key in the injected links
 * and loads it.
 */
package com.torbeto.torbeto.usecases.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.config.models.LinkKeys;
import com.torbeto.torbeto.config.models.LocalisedLinks;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import javax.inject.Inject;

/**
 * Shows one of the region's localised pages (FAQ, terms, privacy) in a WebView under a back
 * toolbar.
 */
public abstract class WebPageActivity extends BaseActivity {

    /**
     * Filled by the subclass's inject call; onCreate dereferences it, so it has to be set before
     * onCreate reaches the link lookup.
     */
    @Inject
    protected LocalisedLinks mLinks;

    protected abstract LinkKeys getLinkKey();

    protected abstract int getTitleResource();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(getTitleResource()));

        final View progress = findViewById(R.id.progress);
        WebView webView = (WebView) findViewById(R.id.web_page);
        // The client is set before loadUrl, so the first page start and finish already toggle the
        // progress view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });
        String url = mLinks.getLink(getLinkKey());
        // A key with no link leaves the WebView empty, and the progress view stays as the layout
        // defines it because no page start fires.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void injectDependencies() {
        // Base dependencies first, then the subclass hook that fills mLinks.
        super.injectDependencies();
        inject();
    }

    /**
     * Injects this screen's own members through the component.
     */
    protected abstract void inject();
}
