/*
 * Shows the customer support website in a WebView and connects it to the app's own screens and
 * login. The start address is built from the injected domain and the URI path argument. onStart
 * copies the app session token into a cookie and, after a login that the page asked for, either
 * reloads the page or leaves. The WebView client turns certain links into native activities, and
 * updates the back or cancel button and screen analytics on each history change. The chrome client
 * sends file uploads through an image picker, whose result comes back in onActivityResult.
 */
package com.torbeto.torbeto.usecases.customer_support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.analytics.AnalyticsScreenName;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.account.AccountDetailsActivity;
import com.torbeto.torbeto.usecases.account.ContactUsActivity;
import com.torbeto.torbeto.usecases.account.FAQActivity;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.feedback.FeedbackActivity;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.NavUtils;
import com.torbeto.torbeto.utils.NetworkUtils;

import io.branch.referral.R;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class CustomerSupportFragment extends BaseFragment {
    private static final String ARG_URI_PATH = "arg_uri_path";
    // TODO think about whether we'd ever need to pass the User Agent directly, and if not consider removing this constant and moving it inline.
    private static final String USER_AGENT = "Mobile torbeto-webview";
    private static final int FILE_UPLOAD_REQUEST_CODE = 1;

    private Unbinder unbinder;
    private String uriPath;

    /**
     * Set when a page link starts a login flow, and read once on the next onStart, so the login's
     * outcome is handled only once.
     */
    private boolean loginInitiated = false;

    /**
     * Holds the WebView's upload callback from onShowFileChooser until onActivityResult answers it
     * with the picked file or null.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Inject @Named("domain") protected String mDomain;
    @Inject protected SessionManager mSessionManager;
    @BindView(R.id.webView) public WebView mWebView;
    @BindView(R.id.progressBar) protected ProgressWheel mProgressBar;

    public static CustomerSupportFragment newInstance(String uriPath) {
        Bundle args = new Bundle();
        args.putString(ARG_URI_PATH, uriPath);
        CustomerSupportFragment fragment = new CustomerSupportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        TorbetoApp.get().getTorbetoComponent().inject(this);
        if (getArguments() != null) {
            // A missing bundle or argument yields an empty path, so the start screen is just the
            // domain root.
            uriPath = getArguments().getString(ARG_URI_PATH, "");
        } else {
            uriPath = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.torbeto.torbeto.R.layout.fragment_webview, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        BaseActivity activity = ((BaseActivity) getActivity());
        activity.setToolbarTitleWithTorbetoFont(getString(com.torbeto.torbeto.R.string.customer_support));
        // Resize mode keeps web form fields above the soft keyboard; onDestroyView switches the
        // window back to pan.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initialize();
        switchNavigationType();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setUserAgentString(USER_AGENT);
        if ((Build.VERSION.SDK_INT >= 19) && !TorbetoApp.isProduction()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        configureCustomWebviewActions();

        // The clients and the JavaScript interface are attached before the first load, so the
        // start page already sees them.
        mWebView.loadUrl(getCustomerSupportStartScreen());
    }

    @Override
    public String getAnalyticsScreenName() {
        return AnalyticsScreenName.getCustomerSupportScreenName(getCustomerSupportPagePath());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cookie is set before handleAuthentication runs, so a reload after login sends the
        // new session.
        injectCookies();
        handleAuthentication();
    }

    @Override
    public void onDestroyView() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        unbinder.unbind();
        super.onDestroyView();
    }

    public void setTitle(String newTitle) {
        BaseActivity activity = ((BaseActivity) getActivity());
        activity.setToolbarTitleWithTorbetoFont(newTitle);
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    private void handleAuthentication() {
        // For example, a /login link while logged out opens the login screen and sets this flag.
        // When the fragment starts again, a cancelled login closes the screen, and a successful
        // one calls the page's dispatchReload function. Below API 19 no reload happens.
        if (loginInitiated) {
            loginInitiated = false;
            if (!TorbetoApp.get().isUserLoggedIn()) {
                onBackPressed();
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    mWebView.evaluateJavascript("dispatchReload();", null);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // At the start page, with no URL or with no history, the activity is finished. Otherwise
        // back moves to the previous web page and reports the press as handled.
        if (isBackActionDisallowed()) {
            getActivity().finish();
            return super.onBackPressed();
        } else {
            mWebView.goBack();
            return true;
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void configureCustomWebviewActions() {
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // These checks cover page callbacks that arrive after onDestroyView has unbound
                // the views.
                if (mWebView != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
            }
            public void onPageFinished(WebView view, String url) {
                if (mWebView != null) {
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (TorbetoApp.isAlpha()) {
                    handler.proceed();
                }
            }
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (TorbetoApp.isAlpha()) {
                    handler.proceed("preview", "PREVIEW_PASSWORD");
                }
            }

            // Each history change decides again whether back or cancel fits, and reports the
            // current page path as a screen view.
            public void doUpdateVisitedHistory(WebView view, String url, boolean bool) {
                switchNavigationType();
                mAnalytics.sendScreenView(getAnalyticsScreenName(), getView());
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                return handleUrlOverrides(url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means this callback must be answered later, which happens in
                // onActivityResult. Any earlier callback still waiting is overwritten.
                mFilePathCallback = filePathCallback;
                EasyImage.openChooserWithGallery(CustomerSupportFragment.this, "Choose an Image", FILE_UPLOAD_REQUEST_CODE);
                return true;
            }
        });

        // Page scripts reach this object under the name WebViewInterface.
        mWebView.addJavascriptInterface(new CustomerSupportWebInterface(this), "WebViewInterface");
    }

    private boolean handleUrlOverrides(String urlStr) {
        // Matching is by substring anywhere in the URL and in this order, so a URL containing both
        // /login and /faq counts as a login link.
        if (urlStr.contains("/login")) {
            if (!TorbetoApp.get().isUserLoggedIn()) {
                loginInitiated = true;
                NavUtils.login(getActivity(), AuthActivity.RedirectOnLogin.CUSTOMER_SUPPORT);
            } else if (webViewNotLoggedIn()) {
                loginInitiated = true;
                NetworkUtils.showSessionExpiredError(getActivity(), null);
            }
            return true;
        } else if (urlStr.contains("/feedback")) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            return true;
        } else if (urlStr.contains("/faq")) {
            startActivity(new Intent(getActivity(), FAQActivity.class));
            return true;
        } else if (urlStr.contains("/account")) {
            startActivity(new Intent(getActivity(), AccountDetailsActivity.class));
            return true;
        } else if (urlStr.contains("/contact-us")) {
            startActivity(new Intent(getActivity(), ContactUsActivity.class));
            return true;
        } else if (urlStr.contains("/exit")) {
            // History is cleared first, so the back press that follows finds nothing to go back to
            // and closes the screen instead.
            mWebView.clearHistory();
            getActivity().onBackPressed();
            return true;
        }
        return false;
    }

    private void switchNavigationType() {
        // Cancel is shown at the start page or when there is no history; otherwise a back arrow is
        // shown.
        BaseActivity.NavigationType navBtn = isBackActionDisallowed() ? BaseActivity.NavigationType.NAVIGATION_CANCEL : BaseActivity.NavigationType.NAVIGATION_BACK;
        ((BaseActivity) getActivity()).setNavigationButton(navBtn);
    }

    private void injectCookies() {
        // Below API 21, cookie changes are saved through CookieSyncManager.sync; from 21 on,
        // CookieManager.flush does it.
        CookieSyncManager syncManager = CookieSyncManager.createInstance(mWebView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed on every start so a logged-out user keeps no earlier session
        // in the page. Logged-in users get a fresh rm__session cookie holding the app token, set
        // for the start screen address.
        cookieManager.removeSessionCookie();
        if (TorbetoApp.get().isUserLoggedIn()) {
            String cookieString = String.format("rm__session=%s", mSessionManager.getSessionToken());
            cookieManager.setCookie(getCustomerSupportStartScreen(), cookieString);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            syncManager.sync();
        }
    }

    private boolean webViewNotLoggedIn() {
        String cookies = CookieManager.getInstance().getCookie(getCustomerSupportStartScreen());
        // No cookie string at all, or one without the rm__session name, counts as not logged in.
        return (cookies == null || !cookies.contains("rm__session"));
    }

    private String getCustomerSupportPagePath() {
        // For example, with the start screen at the domain plus /customer-support and the WebView
        // at that address plus /orders, the reported path is /orders. getUrl must not be null
        // here.
        return mWebView.getUrl().replace(getCustomerSupportStartScreen(), "");
    }

    private String getCustomerSupportStartScreen() {
        return String.format("https://%s%s", mDomain, uriPath);
    }

    private boolean isBackActionDisallowed() {
        return mWebView.getUrl() == null || mWebView.getUrl().equals(getCustomerSupportStartScreen()) || !mWebView.canGoBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode != FILE_UPLOAD_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            // User canceled the file upload process, clear the previous field form state
            mFilePathCallback.onReceiveValue(null);
            return;
        }

        EasyImage.handleActivityResult(requestCode, resultCode, intent, getActivity(), new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                mFilePathCallback.onReceiveValue(null);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                // A cancelled camera capture can leave a photo file behind; it is deleted before
                // the upload is answered with null.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null) photoFile.delete();
                }
                mFilePathCallback.onReceiveValue(null);
            }

            @Override
            public void onImagePicked(File photoFile, EasyImage.ImageSource source, int type) {
                // Camera shots are passed on as a content URI from the file provider whose
                // authority is the package name plus .easyphotopicker.fileprovider. Gallery picks
                // reuse the URI returned in the result intent.
                Uri[] uriList = new Uri[1];
                if (source == EasyImage.ImageSource.CAMERA) {
                    Context appContext = getContext();
                    uriList[0] = FileProvider.getUriForFile(appContext, String.format("%s.easyphotopicker.fileprovider", appContext.getPackageName()), photoFile);
                } else {
                    uriList[0] = intent.getData();
                }
                mFilePathCallback.onReceiveValue(uriList);
            }
        });

    }
}
