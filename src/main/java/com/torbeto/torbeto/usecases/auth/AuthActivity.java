package com.torbeto.torbeto.usecases.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.appboy.Appboy;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.models.User2;
import com.torbeto.torbeto.network.model.GetMemberResponse;
import com.torbeto.torbeto.push_notifications.FCMUtils;
import com.torbeto.torbeto.ui.views.AspectRatioImageView;
import com.torbeto.torbeto.ui.views.RMAlertDialog;
import com.torbeto.torbeto.usecases.fourninety.FourNinetyActivity;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;
import com.torbeto.torbeto.usecases.fourninety.api.response.GetCampaignBannersResponse;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.utils.DialogManager;

import java.util.List;

import javax.inject.Inject;

public final class AuthActivity extends BaseActivity {

    public static final String VOLLEY_TAG = AuthActivity.class.getSimpleName();

    public static final String RESULT_INTENT_KEY_REDIRECT_OPTION = "result_intent_redirect";

    public static final String REDIRECT_OPTION = "redirect_to";

    @BindView(R.id.tab)
    protected TabLayout mTabLayout;
    @BindView(R.id.login_signup_pager)
    protected ViewPager mViewPager;
    @BindView(R.id.banner)
    protected AspectRatioImageView mBannerView;

    @Inject
    protected SessionManager mSessionManager;
    public static final String EXTRA_SHOW_LOGIN = "showLogin";

    private AuthFragmentPagerAdapter mAuthFragmentPagerAdapter;
    private RedirectOnLogin mRedirectOption;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_auth;
    }

    /**
     * Defines the screen name for analytics tracking.
     */
    @Override
    public String getAnalyticsScreenName() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitleWithTorbetoFont("");
        setNavigationButton(NavigationType.NAVIGATION_BACK);

        // May be null when the caller passed no redirect option; every result path maps null to
        // -1.
        mRedirectOption = (RedirectOnLogin) getIntent().getSerializableExtra(REDIRECT_OPTION);

        // Injection must run before any use of mSessionManager, and binding before the pager and
        // tabs are set up, since those touch the bound views.
        TorbetoApp.get().getTorbetoComponent().inject(this);
        ButterKnife.bind(this);

        // The application context is used so the adapter, which loads zones asynchronously, holds
        // no reference to this activity.
        mAuthFragmentPagerAdapter = new AuthFragmentPagerAdapter(getApplicationContext(), getSupportFragmentManager());
        initViewPager();
        initTabs();
        // Runs after initTabs because it reads each tab's custom view; the banner and screen view
        // are sent here too, since setting the current item does not fire onPageSelected for the
        // first page.
        selectInitialTab();
    }

    @Override
    public void onStart() {
        super.onStart();

        // An already signed-in user never sees this screen: it returns RESULT_OK straight away,
        // which also covers coming back from FourNinetyActivity after sign up.
        if (TorbetoApp.get().isUserLoggedIn()) {
            Intent intent = new Intent();
            // The caller gets the ordinal of the redirect option, or -1 when none was passed, so
            // reordering RedirectOnLogin changes what callers decode.
            intent.putExtra(RESULT_INTENT_KEY_REDIRECT_OPTION, mRedirectOption == null ? -1 : mRedirectOption.ordinal());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Sign up (position 1) is the default; login (position 0) only when EXTRA_SHOW_LOGIN is true.
     */
    private void selectInitialTab() {
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_LOGIN, false)) {
            selectTab(1);
        } else {
            selectTab(0);
        }
    }

    private void selectTab(int position) {
        // Assumes initTabs has given every tab a custom view; otherwise this throws.
        mTabLayout.getTabAt(position).getCustomView().setSelected(true);
        mViewPager.setCurrentItem(position);
        mAuthFragmentPagerAdapter.onPageSelected(mBannerView, position);
    }

    private void initTabs() {
        // setupWithViewPager rebuilds the tabs, so custom views are set only after it.
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mAuthFragmentPagerAdapter.getTabView(i));
            }
        }
    }

    private void initViewPager() {
        mViewPager.setAdapter(mAuthFragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mAuthFragmentPagerAdapter.onPageSelected(mBannerView, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Called by the child fragments when a sign up has succeeded
     * Invokes necessary logic needed after the user has signed up
     *
     * @param user The signed up user
     */
    void afterSignUpSuccess(User2 user) {
        //Remember that the user has logged in before
        mSessionManager.setHasLoggedInBefore();

        //Update the FCM token on Torbeto Server
        FCMUtils.sendTokenToTorbeto(this);

        // An id of 0 is treated as no member id, and the Appboy user is left unchanged.
        if (user != null && user.getId() != 0) {
            registerMemberIdWithIntegratedServices(Long.toString(user.getId()));
        }

        // The activity is only closed, or the campaign screen opened, once the dialog is dismissed
        // or skipped.
        showVerificationDialog(this, user, new RMAlertDialog.DialogPrimaryListener() {
            @Override
            public void onPrimaryTap(RMAlertDialog dialog) {
                afterSignUpAction();
            }
        });
    }

    /**
     * Called by the child fragments when a login has been success and logged into Torbeto
     * Invokes necessary logic needed after the user has logged in
     *
     * @param memberResponse   Login response object sent by Torbeto server
     */
    void afterLoginSuccess(final GetMemberResponse memberResponse) {

        //Remember that the user has logged in before
        mSessionManager.setHasLoggedInBefore();

        //Update the FCM token on Torbeto Server
        FCMUtils.sendTokenToTorbeto(this);

        // The member id comes from the stored session user, not from memberResponse.
        User2 user = mSessionManager.readUser();
        if (user != null && user.getId() != 0) {
            registerMemberIdWithIntegratedServices(Long.toString(user.getId()));
        }

        showVerificationDialog(this, user, new RMAlertDialog.DialogPrimaryListener() {
            @Override
            public void onPrimaryTap(RMAlertDialog dialog) {
                //Return the login result to the caller
                Intent intent = new Intent();
                // memberResponse must be non-null with a status, or this throws when the dialog is
                // tapped.
                intent.putExtra("auth_activity_code", memberResponse.getStatus().getCode());
                intent.putExtra(RESULT_INTENT_KEY_REDIRECT_OPTION, mRedirectOption == null ? -1 : mRedirectOption.ordinal());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void afterSignUpAction() {
        // After sign up the first campaign, if any, is shown; this activity stays open and is
        // finished by onStart once the user returns.
        mTorbetoApi.getCampaignBanners(VOLLEY_TAG, new Response.Listener<GetCampaignBannersResponse>() {
            @Override
            public void onResponse(GetCampaignBannersResponse response) {
                List<Campaign> campaigns = response.getCampaigns();

                if (!campaigns.isEmpty()) {
                    Intent intent = FourNinetyActivity.newInstance(AuthActivity.this, String.valueOf(campaigns.get(0).getId()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_INTENT_KEY_REDIRECT_OPTION, mRedirectOption == null ? -1 : mRedirectOption.ordinal());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed banner request still counts as a successful sign up for the caller.
                Intent intent = new Intent();
                intent.putExtra(RESULT_INTENT_KEY_REDIRECT_OPTION, mRedirectOption == null ? -1 : mRedirectOption.ordinal());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Display a dialog if the user's verification is pending (status 3)
     * prompting the user that the verification email has been sent
     * @param context The context of the activity
     * @param listener The callback to be invoked once the primary button has been tapped
     */
    private void showVerificationDialog(@NonNull Context context, User2 user,
                                        @NonNull RMAlertDialog.DialogPrimaryListener listener) {
        // Only status 3 shows the dialog; any other status, or a null user, calls the listener at
        // once with a null dialog.
        if(user != null && user.getStatus() == 3) {
            DialogManager.getInstance().showAlertDialog(context,
                    context.getString(R.string.verification_email_sent_success_title),
                    context.getString(R.string.verification_email_sent_success_msg),
                    listener);
        } else {
            listener.onPrimaryTap(null);
        }
    }
    /**
     * Register member id with integrated services
     *
     * @param memberId Torbeto ID of the user
     */
    private void registerMemberIdWithIntegratedServices(String memberId) {
        Appboy appboy = Appboy.getInstance(this);
        appboy.changeUser(memberId);
    }

    /**
     * Enum used to check if an action needs to be performed once
     * the user is logged in
     */
    public enum RedirectOnLogin {
        /**
         * Callers receive these by ordinal, so new values belong at the end.
         */
        CHECKOUT, MYLIST, ADD_TO_MY_LIST, REDEEM_CODE, MYACCOUNT,REFER_FRIEND,RESERVE_DELIVERY_SLOT,NOTIFY_ME,REFERRAL,MEMBERSHIP_OPT_IN,FOUR_NINETY,CUSTOMER_SUPPORT
    }
}
