/*
 * Hosts OptInMembershipFragment under a cancel-style toolbar and answers its callbacks. The origin
 * given to newIntent travels as a serializable extra and is handed to the fragment when the
 * activity is created. After a successful login whose redirect option is the membership opt-in,
 * the activity marks its own intent with ARG_OPEN_START_FREE_TRIAL_DIALOG. tryConsumeSubscribeFlag
 * returns and clears that mark, so it is reported only once. A MembershipOptInPageCloseEvent
 * either goes back or finishes with RESULT_OK, and both use a slide-down exit animation.
 */
package com.torbeto.torbeto.usecases.membership;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.ToolbarHelper;
import com.torbeto.torbeto.ui.WebActivity;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;
import com.torbeto.torbeto.usecases.membership.events.MembershipOptInPageCloseEvent;
import com.squareup.otto.Subscribe;

/**
 * Page that leads to the opt-in process.
 */
public class OptInMembershipActivity extends BaseActivity implements OptInMembershipFragment.OnFragmentInteractionListener {

    public static final String ARG_OPEN_START_FREE_TRIAL_DIALOG = "open_start_free_trial_dialog";
    private static final String TAG = OptInMembershipActivity.class.getSimpleName();
    /**
     * Key for the fragment origin, read back in onCreate with a cast to ORIGIN_TYPE.
     */
    private static final String ARG_ORIGIN = "arg_origin";

    private ToolbarHelper mToolbarHelper;

    public static Intent newIntent(@NonNull Activity context, @NonNull OptInMembershipFragment.ORIGIN_TYPE origin) {
        Intent intent = new Intent(context, OptInMembershipActivity.class);
        intent.putExtra(ARG_ORIGIN, origin);

        return intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_opt_in_membership;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpViews();

        // The fragment is added only when extras exist; an intent without extras leaves the
        // container empty. This also runs when the activity is recreated, so a new fragment then
        // replaces the existing one.
        if (getIntent().getExtras() != null) {
            goToOptInFragment((OptInMembershipFragment.ORIGIN_TYPE) getIntent().getSerializableExtra(ARG_ORIGIN));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition has to follow the call that closes the screen to replace its
        // animation: none for the screen below, and a slide to the bottom for this one.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom);
    }

    private void setUpViews() {
        mToolbarHelper = new ToolbarHelper(this, mToolbar);
        mToolbarHelper.setNavigationStyle(NavigationType.NAVIGATION_CANCEL);
        mToolbarHelper.setTitle(getString(R.string.membership_account_screen_name));
        // The toolbar's cancel icon takes the same path as the back key, including its exit
        // animation.
        mToolbarHelper.setNavigationPressedListener(new ToolbarHelper.OnPressNavigationIconListener() {
            @Override
            public void onPressed() {
                onBackPressed();
            }
        });
    }

    private void goToOptInFragment(OptInMembershipFragment.ORIGIN_TYPE origin) {
        // commitAllowingStateLoss lets the replace go through even after state has been saved, but
        // the transaction is then not kept in that saved state.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.fragment_container, OptInMembershipFragment.newInstance(origin))
            .commitAllowingStateLoss();
        // Runs the replace now instead of on a later main-loop pass, so the fragment is in place
        // when onCreate returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For example, RESULT_OK with a redirect extra equal to the ordinal of MEMBERSHIP_OPT_IN
        // sets the flag. A missing extra gives -1, which never equals an ordinal.
        if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra(AuthActivity.RESULT_INTENT_KEY_REDIRECT_OPTION, -1)
                == AuthActivity.RedirectOnLogin.MEMBERSHIP_OPT_IN.ordinal()) {
            // Written into this activity's own intent so that tryConsumeSubscribeFlag can find it
            // later.
            getIntent().putExtra(ARG_OPEN_START_FREE_TRIAL_DIALOG, true);
        }
    }

    @Subscribe
    public void onMembershipOptInPageClose(MembershipOptInPageCloseEvent event) {
        // A cancel goes back the same way as the back key; any other close finishes with
        // RESULT_OK.
        if (event.isCancel()) {
            onBackPressed();
        } else {
           finishMe();
        }
    }

    private void finishMe() {
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom);
    }

    @Override
    public void goToLiveUpBenefits() {
        startActivity(WebActivity.newInstance(
                this,
                MembershipLinkProvider.MEMBERSHIP_BENEFITS_URL,
                getString(R.string.membership_full_benefits)));
    }

    @Override
    public boolean tryConsumeSubscribeFlag() {
        // Read and then removed, so the first call after a qualifying login returns true and a
        // second call returns false until onActivityResult sets it again.
        boolean subscribe = getIntent().getBooleanExtra(ARG_OPEN_START_FREE_TRIAL_DIALOG, false);
        if (subscribe) getIntent().removeExtra(ARG_OPEN_START_FREE_TRIAL_DIALOG);
        return subscribe;
    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
