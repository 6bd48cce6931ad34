/*
 * A WebView that runs an authorization form flow. authorize posts MD, PaReq and a TermUrl to the
 * ACS URL, and the view then watches page loads until a page starts at the postback URL. At that
 * point a javascript: URL hands the document's HTML to the D3SJS bridge. The bridge's processHTML
 * calls completeAuthorization, which pulls the MD and PaRes input values out with regexes and
 * reports them to the listener. urlReturned is state shared by authorize, which clears it, and
 * onPageStarted, which sets it, so the HTML is captured once per authorize call.
 */
package com.torbeto.torbeto.ui.views.D3SView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class D3SView extends WebView {

    /**
     * Name the bridge object gets on window; the javascript: URL in onPageStarted must call
     * window.D3SJS under this same name.
     */
    private static final String JAVASCRIPT_NS = "D3SJS";

    /**
     * Each finder matches the first input tag that has a space before name="MD" or name="PaRes"
     * and no angle brackets inside; group 1 is the whole tag. The match is case-sensitive and
     * needs double quotes, and DOTALL lets the tag span lines.
     */
    private static final Pattern MD_FINDER = Pattern.compile(".*?(<input[^<>]* name=\\\"MD\\\"[^<>]*>).*?",
            Pattern.DOTALL);
    private static final Pattern PARES_FINDER = Pattern.compile(".*?(<input[^<>]* name=\\\"PaRes\\\"[^<>]*>).*?",
            Pattern.DOTALL);
    /**
     * Takes the text between ' value="' and the next double quote, e.g. <input type="hidden"
     * name="MD" value="abc"> gives abc.
     */
    private static final Pattern VALUE_PATTERN = Pattern.compile(".*? value=\\\"(.*?)\\\"", Pattern.DOTALL);

    /**
     * Set once the postback URL starts loading; while it is true, onPageStarted ignores every
     * page, including the super call.
     */
    private boolean urlReturned = false;

    private boolean debugMode = false;
    /**
     * Sent as TermUrl and used as the prefix that marks the return page; the public authorize
     * keeps the current value.
     */
    private String postbackUrl = "https://d3s.postback.com";
    private D3SSViewAuthorizationListener authorizationListener = null;

    public D3SView(Context context) {
        super(context);
        initUI();
    }

    public D3SView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public D3SView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    public D3SView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initUI();
    }

    /**
     * Every constructor runs this. JavaScript must be on for both the javascript: URL and the
     * bridge, and the two clients installed here drive the whole flow.
     */
    private void initUI() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        addJavascriptInterface(new D3SJSInterface(), JAVASCRIPT_NS);
        getSettings().setSavePassword(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors reuse the completion callback: md carries the error description and
                // pares the failing URL, so listeners must check hasError first.
                if (D3SView.this.authorizationListener != null) {
                    D3SView.this.authorizationListener.onAuthorizationCompleted(description, failingUrl, true);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!D3SView.this.urlReturned) {
                    // Prefix match, so any URL that begins with the postback URL, query string
                    // included, counts as the return page.
                    if (url.startsWith(D3SView.this.postbackUrl)) {
                        view.loadUrl(String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", JAVASCRIPT_NS));
                        D3SView.this.urlReturned = true;
                    } else {
                        super.onPageStarted(view, url, favicon);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (D3SView.this.debugMode) {
                    // Ignore
                    handler.proceed();
                } else {
                    // Abort loading on SSL errors
                    handler.cancel();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (D3SView.this.authorizationListener != null) {
                    // WebChromeClient reports 0 to 100 and the listener gets that value times 100,
                    // e.g. 45 becomes 4500.
                    D3SView.this.authorizationListener.onAuthorizationWebPageLoadingProgressChanged(newProgress * 100);
                }
            }
        });
    }

    /**
     * md and pares start empty, so a missing input tag yields an empty string, not null. If a tag
     * is found but VALUE_PATTERN does not match it, the full tag text is passed on.
     */
    private void completeAuthorization(String html) {
        String md = "";
        String pares = "";

        // determine values of "MD" and "PaRes"
        Matcher mdElem = MD_FINDER.matcher(html);
        Matcher paresElem = PARES_FINDER.matcher(html);

        if (mdElem.find()) {
            md = mdElem.group(1);
        }

        if (paresElem.find()) {
            pares = paresElem.group(1);
        }

        if (!TextUtils.isEmpty(md)) {
            Matcher matcher = VALUE_PATTERN.matcher(md);
            if (matcher.find()) {
                md = matcher.group(1);
            }
        }

        if (!TextUtils.isEmpty(pares)) {
            Matcher matcher = VALUE_PATTERN.matcher(pares);
            if (matcher.find()) {
                pares = matcher.group(1);
            }
        }

        // Reports hasError false even when both values are empty. It runs on the WebView's
        // JavaScript bridge thread, not the UI thread.
        if (this.authorizationListener != null) {
            this.authorizationListener.onAuthorizationCompleted(md, pares, false);
        }
    }

    class D3SJSInterface {
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void processHTML(String html) {
            completeAuthorization(html);
        }
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAuthorizationListener(D3SSViewAuthorizationListener authorizationListener) {
        this.authorizationListener = authorizationListener;
    }

    /**
     * The null argument leaves postbackUrl unchanged, so the default or the last value set is sent
     * as TermUrl.
     */
    public void authorize(String acsUrl, String md, String pareq) {
        authorize(acsUrl, md, pareq, null);
    }

    private void authorize(String acsUrl, String md, String pareq, String postbackUrl) {
        if (this.authorizationListener != null) {
            this.authorizationListener.onAuthorizationStarted(this);
        }

        // Must run before the form is built, because TermUrl reads this.postbackUrl.
        if (!TextUtils.isEmpty(postbackUrl))
            this.postbackUrl = postbackUrl;

        // Clearing the flag re-arms postback detection for this new attempt.
        this.urlReturned = false;

        List<NameValuePair> pairs = new LinkedList<>();
        pairs.add(new BasicNameValuePair("MD", md));
        pairs.add(new BasicNameValuePair("TermUrl", this.postbackUrl));
        pairs.add(new BasicNameValuePair("PaReq", pareq));

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Body is URL-encoded in UTF-8 with fields in list order, e.g.
            // MD=a&TermUrl=...&PaReq=b.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            entity.writeTo(baos);
        } catch (IOException e) {
            // On failure the stack trace is printed and whatever bytes were already written are
            // still posted.
            e.printStackTrace();
        }

        this.postUrl(acsUrl, baos.toByteArray());
    }
}
