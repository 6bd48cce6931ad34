/*
 * Shows the feedback web page in a WebView, adding the device, the app version and, when the
 * session holds a user, that user's email and phone number to the URL. The show-back-button
 * argument decides whether the host switches to drawer navigation and whether the feedback menu is
 * inflated. Views are bound in onCreateView and unbound in onDestroyView. The soft-input mode is
 * set to resize while the view exists and to pan afterward, and the page-load callbacks switch
 * between the progress wheel and the web view.
 */
package com.torbeto.torbeto.usecases.feedback;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.config.models.LinkKeys;
import com.torbeto.torbeto.config.models.LocalisedLinks;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import io.branch.referral.R;

import javax.inject.Inject;

public class FeedbackFragment extends BaseFragment {

    /**
     * When false, the fragment switches the host to drawer navigation and inflates menu_feedback.
     */
    private static final String ARGS_SHOW_BACK_BUTTON = "args_show_back_button";

    @BindView(R.id.webView)
    protected WebView mWebView;

    @BindView(R.id.progressBar)
    protected ProgressWheel mProgressBar;

    @Inject
    protected LocalisedLinks mLinks;
    private Unbinder unbinder;

    public static FeedbackFragment newInstance(boolean showBackButton, long groupId) {
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGS_SHOW_BACK_BUTTON, showBackButton);
        bundle.putLong("group", groupId);
        feedbackFragment.setArguments(bundle);
        return feedbackFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Injection fills mLinks, which loadFeedbackUrl needs; doing it in onCreate means it is
        // done before onViewCreated.
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.torbeto.torbeto.R.layout.fragment_webview, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be a BaseActivity, or this cast throws.
        if (!getArguments().getBoolean(ARGS_SHOW_BACK_BUTTON))
            ((BaseActivity) getActivity()).setNavigationButton(BaseActivity.NavigationType.NAVIGATION_DRAWER);
        ((BaseActivity) getActivity()).setToolbarTitleWithTorbetoFont(getString(com.torbeto.torbeto.R.string.feedback));
        if (!getArguments().getBoolean(ARGS_SHOW_BACK_BUTTON))
            ((BaseActivity) getActivity()).setNavigationButton(BaseActivity.NavigationType.NAVIGATION_DRAWER);
        // Resize makes the window shrink above the keyboard so the page's fields stay in view;
        // onDestroyView sets it back to pan.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initialize must run before loadFeedbackUrl so the JavaScript and viewport settings apply
        // to the first load.
        initialize();
        loadFeedbackUrl();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // clear() removes items already in the menu before this fragment inflates its own.
        menu.clear();
        if (!getArguments().getBoolean(ARGS_SHOW_BACK_BUTTON)) {
            inflater.inflate(com.torbeto.torbeto.R.menu.menu_feedback, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // After unbind the view fields are null, which the page callbacks check before touching
        // the views.
        unbinder.unbind();
    }

    private void loadFeedbackUrl() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The null check covers page callbacks that arrive after onDestroyView has unbound
                // the views.
                if (mWebView != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebView != null) {
                    mProgressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Example: with release R, maker M, model X and app version V the query is
        // ?platform=Android/R M X&appversion=V; this part is concatenated without encoding, so the
        // spaces stay as they are.
        String url = mLinks.getLink(LinkKeys.Feedback) + "?platform=Android/" + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.MODEL + "&appversion=" + TorbetoApp.get().getVersionString();
        User2 user = TorbetoApp.get().getSessionManager().readUser();
        // Without a stored user the email and phonenum parameters are left out; when present,
        // Uri.encode percent-escapes characters such as @ and +.
        if (user != null)
            url += "&email=" + Uri.encode(user.getEmail()) + "&phonenum=" + Uri.encode(user.getMobileNumber());

        mWebView.loadUrl(url);
    }

    @Override
    public String getAnalyticsScreenName() {
        return "Feedback";
    }
}
