/*
 * Shows a migration web page in a WebView, sending the logged-in user's session token as a cookie,
 * and closes when the page reaches an exit URL or an app-handoff URL. onCreate reads the target
 * URL from the intent. Each onStart then sets cookies, handles a pending login, applies WebView
 * settings, the client and the JavaScript bridge, and loads that URL. latestUrl is updated on
 * every page start and shared by the toolbar reload and the analytics screen name. Back presses
 * walk WebView history but close the activity once the start URL is reached.
 */
package com.torbeto.torbeto.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.torbeto.torbeto.BuildConfig
import com.torbeto.torbeto.R
import com.torbeto.torbeto.analytics.AnalyticsUtils
import com.torbeto.torbeto.analytics.TrackableScreen
import com.torbeto.torbeto.app.TorbetoApp
import com.torbeto.torbeto.usecases.main_activity.BaseActivity
import com.torbeto.torbeto.utils.order.CustomerMigrationUtil

import kotlinx.android.synthetic.main.activity_webview.*

class CustomerMigrationWebActivity : BaseActivity(),TrackableScreen {
    // Filled from the "CM-URL" extra in onCreate and returned by getUrlForMigration, so it is both
    // the cookie URL and the first page loaded.
    private var urlToLoad = ""
    // Written in onPageStarted and read by the toolbar reload and getAnalyticsScreenName.
    private var latestUrl = ""
    // Checked and reset in handleAuthentication on every onStart.
    private var loginInitiated = false
    // Replaces the WebView's default user agent in initialize.
    private val USER_AGENT = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N)" +
            " AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Mobile Safari/537.36" +
            " torbeto-android"
    private val TITLE = "   TorbeTo is moving to Lazada"
    override fun getLayoutResource(): Int = R.layout.activity_webview

    override fun getAnalyticsScreenName(): String {
        return latestUrl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Must be set here, before onStart uses it for the cookie and the first load.
        urlToLoad = intent.getStringExtra("CM-URL")

        setToolbarTitleWithTorbetoFont(TITLE)
        setSupportActionBar(toolbar)

        // Reload the latest page when the toolbar is clicked
        toolbar.setOnClickListener {
            webview.loadUrl(latestUrl)
        }
    }
    override fun onStart() {
        super.onStart()
        // Cookies are written before initialize loads the page, so the first request already
        // carries the session cookie.
        injectCookies()
        handleAuthentication()
        initialize()
    }

    private fun injectCookies() {
        val cookieSyncManager = CookieSyncManager.createInstance(webview.context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Clears cookies that have no expiry before the fresh session cookie is added.
        cookieManager.removeSessionCookie()

        val app = TorbetoApp.get()
        if (app.isUserLoggedIn) {
            // Only logged-in users get the cookie, and it is scoped to the migration URL.
            cookieManager.setCookie(getUrlForMigration(), String.format("rm__session=%s", mSessionManager.sessionToken))
        }

        // flush() is used from API 21 up, and the older CookieSyncManager.sync() is used below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            cookieSyncManager.sync()
        }
    }
    private fun handleAuthentication() {
        if (loginInitiated) {
            // Resetting the flag first means a later onStart does not repeat this. A user who is
            // still logged out is sent back, and a logged-in user gets the page's dispatchReload()
            // call, but only on API 19+, where evaluateJavascript exists.
            loginInitiated = false
            val app = TorbetoApp.get()
            if (!app.isUserLoggedIn) {
                onBackPressed()
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.evaluateJavascript("dispatchReload();", null)
            }
        }
    }
    @SuppressLint("AddJavascriptInterface")
    private fun configureCustomWebviewActions() {
        webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The WebView stays hidden behind the progress bar until onPageFinished reverses
                // this.
                progressBar.visibility = View.VISIBLE
                webview.visibility = View.GONE
                latestUrl = url!!
                // The screen view is sent after latestUrl is set, so the reported screen name is
                // the new URL.
                AnalyticsUtils.getInstance(this@CustomerMigrationWebActivity).sendScreenView(this@CustomerMigrationWebActivity)
                // These are substring checks on the whole URL. The download case hands off to the
                // CustomerMigrationUtil helper before closing.
                if (url.contains("migration-exit")) {
                    finish()
                } else if (url.contains("download-lazada-app")) {
                    CustomerMigrationUtil.navigateUserToLazadaApp(this@CustomerMigrationWebActivity, mSessionManager)
                    finish()
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                progressBar.visibility = View.GONE
                webview.visibility = View.VISIBLE
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // We can allow SSL errors for alpha build variant only.
                if (TorbetoApp.isAlpha()) {
                    handler.proceed()
                }
            }

            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                // Credentials from BuildConfig are supplied only in alpha builds, and otherwise
                // the handler is left unanswered.
                if (TorbetoApp.isAlpha()) {
                    handler.proceed(BuildConfig.PREVIEW_AUTH_USER, BuildConfig.PREVIEW_AUTH_PASSWORD)
                }
            }
        }

        // Expose the migration interface to the page's JavaScript
        webview.addJavascriptInterface(MigrationWebInterface(this), "WebViewInterface")
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initialize() {
        webview.settings.loadWithOverviewMode = true
        webview.settings.useWideViewPort = true
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webview.settings.userAgentString = USER_AGENT

        // Remote debugging of web contents is turned on only for non-production builds on API 19+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !TorbetoApp.isProduction()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        configureCustomWebviewActions()
        webview.loadUrl(getUrlForMigration())
    }
    private fun getUrlForMigration(): String {
        return urlToLoad
    }
    private fun isBackActionDisallowed(): Boolean {
        // Going back is allowed only when the WebView has a current URL that differs from the
        // start URL and has history. For example, on the start URL itself this returns true and
        // the activity finishes.
        return !(webview.url != null && webview.url!= getUrlForMigration() && webview.canGoBack())
    }
    override fun onBackPressed() {
        if (isBackActionDisallowed()) {
            finish()
        } else {
            webview.goBack()
        }
    }
}
