/*
 * Shows a WebView that posts a form to a given URL, lets the user go through the pages the server
 * returns, and closes on the first page whose URL contains one of the given end-state strings.
 * newInstance packs the URL, form fields and end-state strings into the Intent. onCreate reads
 * them back and installs the WebViewClient, and onStart posts the form. The matched URL is
 * returned as RESULT_URL with RESULT_OK, so the caller decides whether it means success, failure
 * or cancel. A saved flag keeps the form from being posted again after the activity is recreated.
 */
package com.torbeto.torbeto.usecases.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * WebView based page to handle OTP and return success, failure or just canceling the action of
 * adding a new credit card.
 *
 * The WebView will:
 * <ol>
 *     <li>Show OTP input box</li>
 *     <li>Undesired action request: Cancel/Failure</li>
 *     <li>Desired action request: Success</li>
 * </ol>
 */
public class AddCreditCardOtpActivity extends BaseActivity {

    private static final String INTENT_EXTRA_FORM_URL = "extra_form_url";
    private static final String INTENT_EXTRA_FORM_PARAMS = "extra_form_params";
    private static final String INTENT_EXTRA_END_STATE_URIS = "extra_end_state_uris";

    /**
     * Result extra key holding the full URL that matched an end state.
     */
    public static final String RESULT_URL = "result_url";

    /**
     * Bundle key for mIsFormPosted, restored in onCreate so a recreated activity does not send the
     * POST a second time.
     */
    private static final String SAVED_IS_FORM_POSTED = "save_is_form_posted";

    @BindView(R.id.webView)
    WebView mWebView;

    private Map<String, String> mFormParams;
    private String mFormUrl;
    private String[] mEndStateUris;

    private boolean mIsFormPosted = false;
    /**
     * Whether a page is loading; it controls the visibility of the progress item in the options
     * menu.
     */
    private boolean mIsLoading;

    public static Intent newInstance(@NonNull Context context, @NonNull String formUrl, @NonNull Map<String, String> formParams,
            @NonNull String[] endStateUris) {
        Intent intent = new Intent(context, AddCreditCardOtpActivity.class);
        intent.putExtra(INTENT_EXTRA_FORM_URL, formUrl);
        // Copied into a HashMap because the extra must be Serializable, and onCreate casts it back
        // to HashMap.
        intent.putExtra(INTENT_EXTRA_FORM_PARAMS, new HashMap<>(formParams));
        intent.putExtra(INTENT_EXTRA_END_STATE_URIS, endStateUris);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationButton(NavigationType.NAVIGATION_BACK);
        setToolbarTitleWithTorbetoFont(getString(R.string.add_credit_card));

        ButterKnife.bind(this);

        if (savedInstanceState != null) {
            mIsFormPosted = savedInstanceState.getBoolean(SAVED_IS_FORM_POSTED);
        }

        //noinspection unchecked
        mFormUrl = getIntent().getStringExtra(INTENT_EXTRA_FORM_URL);
        mFormParams = (HashMap<String, String>) getIntent().getSerializableExtra(INTENT_EXTRA_FORM_PARAMS);
        mEndStateUris = getIntent().getStringArrayExtra(INTENT_EXTRA_END_STATE_URIS);

        initWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the activity returns to the foreground. The flag, which
        // survives recreation, limits the POST to the first start.
        if (!mIsFormPosted) {
            postForm();
            mIsFormPosted = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVED_IS_FORM_POSTED, mIsFormPosted);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_credit_card_otp;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_credit_card_otp, menu);
        // showIsLoading calls supportInvalidateOptionsMenu, which rebuilds the menu, so visibility
        // always follows the current mIsLoading.
        menu.findItem(R.id.progressIndicator).setVisible(mIsLoading);
        return true;
    }

    @Override
    public String getAnalyticsScreenName() {
        return "In Add Credit Card OTP View";
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the default mode blocks http resources on https pages;
            // compatibility mode allows some of them.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showIsLoading(true);

                // Checked when a page starts, so the activity finishes before the end-state page
                // is displayed.
                if (isMatchEndStateUris(url)) {
                    finishWithResult(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showIsLoading(false);
            }
        };
        mWebView.setWebViewClient(webViewClient);
    }

    private void postForm() {
        List<NameValuePair> formValues = buildPostBodyValuePair(mFormParams);
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        try {
            // Encodes the params as an application/x-www-form-urlencoded UTF-8 body; for example
            // {a=1, b=x y} becomes a=1&b=x+y, in the map's key order.
            new UrlEncodedFormEntity(formValues, HTTP.UTF_8).writeTo(byteStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mWebView.postUrl(mFormUrl, byteStream.toByteArray());
    }

    private List<NameValuePair> buildPostBodyValuePair(Map<String, String> formParams) {
        List<NameValuePair> list = new ArrayList<>();
        for (String key : formParams.keySet()) {
            list.add(new BasicNameValuePair(key, formParams.get(key)));
        }
        return list;
    }

    private boolean isMatchEndStateUris(@NonNull String url) {
        for (String endState : mEndStateUris) {
            // Substring match with the first hit winning; for example the end state /done matches
            // a URL ending in /done?x=1.
            if (url.contains(endState)) {
                return true;
            }
        }
        return false;
    }

    private void finishWithResult(@NonNull String url) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_URL, url);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void showIsLoading(boolean isLoading) {
        // The menu is invalidated only when the value changes, so a redirect that starts a new
        // page while already loading does not rebuild it.
        if (isLoading != mIsLoading) {
            mIsLoading = isLoading;
            supportInvalidateOptionsMenu();
        }
    }

}
