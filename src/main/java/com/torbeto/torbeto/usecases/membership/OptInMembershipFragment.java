/*
 * Shows the membership opt-in screen: a web page of benefits, a hint and a subscribe button. The
 * fragment acts as the view for a presenter, and clicks and lifecycle events go to that presenter.
 * onCreate builds the model and the presenter and registers the presenter as the model's callback.
 * The presenter then drives the screen through the show, dismiss and refresher methods here.
 * Dialogs are added to the child fragment manager, and they report back through the listener
 * interfaces this class implements. The host activity must implement
 * OnFragmentInteractionListener, which supplies toolbar setup, navigation to benefits and a
 * subscribe flag read on each start.
 */
package com.torbeto.torbeto.usecases.membership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidrm.volley.error.VolleyError;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.MoneySg;
import com.torbeto.torbeto.network.RequestError;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.account.AddCreditCardActivity;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.DateFormatter;
import com.torbeto.torbeto.utils.NavUtils;
import com.torbeto.torbeto.utils.NetworkUtils;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMButton;
import com.torbeto.rmcustomview.RMTextView;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class OptInMembershipFragment extends BaseFragment
        implements OptInMembershipContract.MvpView,
        SubscribeDialog.OnFragmentInteractionListener,
        AddCreditCardDialog.OnFragmentInteractionListener,
        SubscribeSuccessDialog.OnFragmentInteractionListener {

    /**
     * Request code that onActivityResult matches to pick out the result of the add-card screen
     * from any other result.
     */
    private static final int ADD_CC_REQUEST_CODE = 1;

    @Inject protected TorbetoApi mApi;
    @Inject protected SessionManager mSessionManager;
    @Inject protected AnalyticsUtils mAnalytics;
    @Inject protected Bus mBus;
    @Inject protected  MembershipStatusRefresher mMembershipStatusRefresher;
    @Inject protected DateFormatter dateFormatter;
    @Inject protected CartHelper cartHelper;

    @BindView(R.id.webView) protected WebView mWebView;
    @BindView(R.id.hint) protected RMTextView mHint;
    @BindView(R.id.progressBar) protected ProgressWheel mProgressBar;
    @BindView(R.id.startFreeTrial) protected RMButton mStartFreeTrial;
    @BindView(R.id.social_message) protected TextView mSocialMessage;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so calls through it only work while
     * the fragment is attached.
     */
    private OnFragmentInteractionListener mParent;
    /**
     * Subscribe dialog whose subscribe button was pressed, kept so dismissSubscribeDialog can
     * close it after the presenter finishes; null when no dialog is pending.
     */
    private SubscribeDialog mSubscribeDialog;

    private static final String ARG_ORIGIN = "arg_origin";
    /**
     * Built in onCreate; every click, dialog callback and lifecycle event below forwards to it.
     */
    private OptInMembershipContract.MvpPresenter mPresenter;

    @Override
    public void showLoading(boolean isLoading) {
        // The page and the progress wheel swap visibility: true hides the page and shows the
        // wheel, false does the reverse.
        mWebView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setupView() {
        initTitleAndNavigation();
        initHintView();
        initWebView();
    }

    @Override
    public void showJoinLiveUpButton(boolean isUserEligibleForTrial, boolean withOptionalTrial) {
        mStartFreeTrial.setText(isUserEligibleForTrial ? R.string.membership_start_free_trial_button
                : R.string.membership_join_liveup_button);
        // A true withOptionalTrial puts the button in its loading state, and the dialog cancel and
        // add-card callbacks set it back to false.
        mStartFreeTrial.setLoading(withOptionalTrial);
    }

    @Override
    public void showGoToLiveUpBenefits() {
        mParent.goToLiveUpBenefits();
    }

    @Override
    public void showStartFreeTrialDialog(@NonNull ORIGIN_TYPE originType) {
        // Nothing is shown while the fragment is not attached to an activity.
        if (getActivity() == null) {
            return;
        }
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        final StartFreeTrialDialog dialog = StartFreeTrialDialog.newInstance(originType);
        ft.add(dialog, StartFreeTrialDialog.class.getSimpleName());
        // commitAllowingStateLoss lets the dialog be added even after the fragment's state is
        // saved, where a plain commit would throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showErrorToast(@NonNull RequestError requestError) {
        final String errorMessage = NetworkUtils.getErrorMessage(getContext(), requestError);
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorToast(@NonNull VolleyError error) {
        final String errorMessage = NetworkUtils.getErrorMessage(getContext(), error);
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showGoToLogin() {
        NavUtils.authenticate(mSessionManager, getContext(), AuthActivity.RedirectOnLogin.MEMBERSHIP_OPT_IN);
    }

    @Override
    public void showSubscribeImmediateChargeDialog(@NonNull MoneySg creditBalance) {
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        final SubscribeDialog dialog = SubscribeDialogFactory
                .makeImmediateSubscribeDialog(getResources(), creditBalance);
        ft.add(dialog, SubscribeDialog.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showSubscribeEndOfTermChargeDialog(@NonNull MoneySg creditBalance, @NonNull String firstFreeDate) {

        // firstFreeDate is an ISO 8601 string, parsed to a DateTime before the dialog factory
        // formats it.
        final DateTime dateTime = dateFormatter.getISO8601Date(firstFreeDate);

        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        final SubscribeDialog dialog = SubscribeDialogFactory
                .makeEndOfTermSubscribeDialog(getResources(), creditBalance, dateTime);
        ft.add(dialog, SubscribeDialog.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showAddCreditCardDialog() {
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        final AddCreditCardDialog dialog = AddCreditCardDialog.newInstance();
        ft.add(dialog, AddCreditCardDialog.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismissSubscribeDialog() {
        if (mSubscribeDialog != null) {
            // Nulled after dismissing, so a second call does nothing.
            mSubscribeDialog.dismissAllowingStateLoss();
            mSubscribeDialog = null;
        }
    }

    @Override
    public void showSubscribeSuccessDialog() {
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        final SubscribeSuccessDialog dialog = SubscribeSuccessDialog.newInstance(
                getString(R.string.membership_join_success_dialog_title),
                getString(R.string.membership_join_success_dialog_button));
        ft.add(dialog, SubscribeSuccessDialog.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    @Override
    public void refresher() {
        // Refreshes the membership status and refetches the cart, both after the subscription
        // state changes.
        mMembershipStatusRefresher.refreshMembershipStatus();
        cartHelper.fetchCart(getContext());
    }

    @Override
    public void onSubscribeDialogSubscribeClick(@NonNull SubscribeDialog subscribeDialog) {
        // Keeps the dialog so the presenter can close it later through dismissSubscribeDialog.
        mSubscribeDialog = subscribeDialog;
        mPresenter.onDialogSubscribeClick();
    }

    @Override
    public void onSubscribeDialogCancel() {
        mStartFreeTrial.setLoading(false);
    }

    @Override
    public void onAddCreditCardClick() {
        mStartFreeTrial.setLoading(false);
        // Resets the button and then opens the add-card screen; its result comes back to
        // onActivityResult under ADD_CC_REQUEST_CODE.
        startActivityForResult(AddCreditCardActivity.newInstance(getActivity()), ADD_CC_REQUEST_CODE);
    }

    @Override
    public void onAddCreditCardCancelClick() {
        mStartFreeTrial.setLoading(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode == ADD_CC_REQUEST_CODE) {
            handleAddCreditCardResult(resultCode);
        }
    }

    private void handleAddCreditCardResult(int resultCode) {
        // Only a successful card add makes the presenter reload; a cancelled add leaves the screen
        // as it is.
        if (resultCode == Activity.RESULT_OK) {
            mPresenter.refresh();
        }
    }

    @Override
    public void onSuccessDialogCancel() {
        mPresenter.onSuccessDialogCancel();
    }

    /**
     * Contract the host activity must meet; onAttach throws if the host does not implement it.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called on every start, and the presenter receives the result through onStart.
         */
        boolean tryConsumeSubscribeFlag();
        void setNavigationButton(BaseActivity.NavigationType navigationType);
        void setToolbarTitleWithTorbetoFont(String title);
        void goToLiveUpBenefits();
    }

    /**
     * Where the user came from. newInstance stores it, onCreate reads it back and gives it to the
     * presenter, and showStartFreeTrialDialog passes one on to StartFreeTrialDialog.
     */
    public static enum ORIGIN_TYPE {
        DEEPLINK,
        SIDE_NAV,
        HOME,
        CART,
        PAYMENT_START_UP,
        PAYMENT,
        PRODUCT_DETAIL,
        CHECKOUT_REVIEW,
        DELIVERY_FEE_CALLOUT,
        DELIVERY_FEE_FORCED
    }

    /**
     * The origin goes into the arguments bundle so it is still there when the fragment is
     * recreated.
     */
    public static OptInMembershipFragment newInstance(@NonNull ORIGIN_TYPE originType) {
        OptInMembershipFragment fragment = new OptInMembershipFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_ORIGIN, originType);
        fragment.setArguments(bundle);
        return fragment;
    }

    // View life cycle

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first, because the model and the presenter below are built from the
        // injected fields.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        final ORIGIN_TYPE originType = (ORIGIN_TYPE) getArguments().getSerializable(ARG_ORIGIN);
        final OptInMembershipContract.MvpModel model = new OptInMembershipModel(mApi, torbetoApi2);
        mPresenter = new OptInMembershipPresenter(this, model, mSessionManager, mAnalytics,
                mBus, originType, TorbetoApp.get());
        // The model reports to the presenter, so the presenter must also implement
        // MvpModelCallback, or this cast throws.
        model.setCallback((OptInMembershipContract.MvpModelCallback) mPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_opt_in_membership, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // When the host lacks the interface, a new ClassCastException is thrown whose message
            // names the host.
            mParent = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        mParent = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host is asked each time the fragment starts, and the answer goes to the presenter
        // before it decides what to show.
        final boolean isSubscribeFlagConsumedBefore = mParent.tryConsumeSubscribeFlag();
        mPresenter.onStart(isSubscribeFlagConsumedBefore);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter gets the saved state once the activity exists, and onCreateView has
        // already bound the views by then.
        mPresenter.onCreate(savedInstanceState);
    }

    // Util

    private void initTitleAndNavigation() {
        mParent.setNavigationButton(BaseActivity.NavigationType.NAVIGATION_DRAWER);
        mParent.setToolbarTitleWithTorbetoFont(getString(R.string.membership_opt_in_title));
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {
            // Milliseconds between a page finishing and the presenter being told that loading has
            // ended.
            private static final int DELAY = 300;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded inside this WebView itself rather than being handed to
                // another app.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPresenter.onWebViewLoad(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Script that hides the page element with id mobile-navigation if the page has
                // one, and does nothing otherwise.
                String js = "javascript:(function() { " +
                        " if(document.getElementById('mobile-navigation')){ " +
                        " document.getElementById('mobile-navigation').style.display = 'none';" +
                        " }})()";
                mWebView.loadUrl(js);
                // Loading ends DELAY milliseconds after the script above has been queued, so the
                // page stays hidden behind the wheel until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.onWebViewLoad(false);
                    }
                }, DELAY);
            }
        });

        mWebView.loadUrl("http://www.membership.example/benefits");
    }

    private void initHintView() {
        // The hint string takes a color int as a format argument, and the result is parsed as HTML
        // into styled text.
        final Spanned hintSpan = StringUtils.getSpannedFromHtmlString(
                getString(
                        R.string.membership_opt_in_hint,
                        ContextCompat.getColor(getContext(), R.color.baseOne)));
        mHint.setText(hintSpan);
    }

    @OnClick(R.id.hint) protected void onHintViewClicked() {
        mPresenter.onHintViewClick();
    }

    @OnClick(R.id.notInterested) protected void onNotInterestedClicked() {
        mPresenter.onNotInterestedClick();
    }

    @OnClick(R.id.startFreeTrial) protected void onSubscribeClick() {
        mPresenter.onSubscribeClick();
    }

    @Override
    public String getAnalyticsScreenName() {
        // Fixed screen name reported to analytics for this screen.
        return "liveup/info";
    }
}
