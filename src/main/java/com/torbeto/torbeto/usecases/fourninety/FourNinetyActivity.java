/*
 * Hosts a three-step campaign flow (splash, phone entry, one-time code) in one fragment container
 * and implements the listener interface each step calls. The splash fragment is added once with
 * the campaign id from the launching intent. Later steps replace it and go on the back stack. The
 * activity also owns a send-code cooldown: a flag cleared on each send and set again by a delayed
 * runnable, which then notifies the visible fragment if it implements SendCodeCoolDownCallback.
 */
package com.torbeto.torbeto.usecases.fourninety;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ui.WebActivity;
import com.torbeto.torbeto.usecases.fourninety.api.response.Campaign;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

public class FourNinetyActivity extends BaseActivity implements
        FourNinetySplashFragment.OnFragmentInteractionListener,
        FourNinetyPhoneFragment.OnFragmentInteractionListener,
        FourNinetyOtpFragment.OnFragmentInteractionListener {

    /**
     * Key under which newInstance stores the campaign id that onCreate passes to the splash
     * fragment.
     */
    private static final String EXTRA_CAMPAIGN_ID = "extra_campaign_id";
    /**
     * Delay in milliseconds (10000 = 10 s) before isSendCodeReady turns true again after
     * onSendCodeClick.
     */
    private static final int SEND_CODE_COOLDOWN_MILLIS = 10000;

    /**
     * Chooses the toolbar navigation icon and action in setToolbarHomeBehavior: BACK calls
     * onBackPressed, CANCEL finishes the whole flow.
     */
    enum ToolbarHomeBehavior {
        BACK,
        CANCEL
    }

    private Handler mUiHandler;
    /**
     * Starts true so the first code can be sent at once; it is not stored in a bundle, so a
     * recreated activity starts ready again.
     */
    private boolean mIsSendCodeReady = true;

    public static Intent newInstance(@NonNull Context context, @NonNull String campaignId) {
        final Intent intent = new Intent(context, FourNinetyActivity.class);
        intent.putExtra(EXTRA_CAMPAIGN_ID, campaignId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialization
        mUiHandler = new Handler();

        // On recreation the fragment manager restores the current step itself, and adding the
        // splash again would stack a second fragment in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            final Fragment fragment = FourNinetySplashFragment.newInstance(
                    getIntent().getStringExtra(EXTRA_CAMPAIGN_ID));

            getSupportFragmentManager().beginTransaction().add(
                    R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fourninety;
    }

    @Override
    public String getAnalyticsScreenName() {
        // No screen name is reported at the activity level.
        return null;
    }

    @Override
    public void goToPhoneScreen(@NonNull Campaign campaign) {
        final Fragment fragment = FourNinetyPhoneFragment.newInstance(campaign);
        // commitAllowingStateLoss lets this transaction run even after state is saved, but then
        // the change is lost if the activity is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void goToTncScreen() {
        startActivity(WebActivity.newInstance(this, FourNinetyLinkProvider.TNC_URL, null));
    }

    @Override
    public void quit() {
        finish();
    }

    @Override
    public void setToolbarHomeBehavior(@NonNull ToolbarHomeBehavior behavior) {
        switch (behavior) {
            case BACK:
                mToolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                break;
            case CANCEL:
                mToolbar.setNavigationIcon(R.drawable.ic_cancel);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CANCEL finishes the activity through quit, whatever is on the back
                        // stack.
                        quit();
                    }
                });
                break;
        }
    }

    @Override
    public void setActionBarTitleWithTorbetoFont(String text) {
        setToolbarTitleWithTorbetoFont(text);
    }

    @Override
    public boolean isSendCodeReady() {
        return mIsSendCodeReady;
    }

    @Override
    public void onSendCodeClick() {
        // Each call posts its own runnable, e.g. a send at t=0 keeps isSendCodeReady false until
        // t=10 s.
        mIsSendCodeReady = false;
        mUiHandler.postDelayed(mSendCodeCoolDownRunnable, SEND_CODE_COOLDOWN_MILLIS);
    }

    @Override
    public void goToOtpScreen(@NonNull Campaign campaign, @NonNull String phoneNumber) {
        final FourNinetyOtpFragment fragment = FourNinetyOtpFragment.newInstance(campaign, phoneNumber);
        // Plain commit throws IllegalStateException if it is called after onSaveInstanceState.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Runs on the UI thread through mUiHandler. Only the fragment in the container at that moment
     * is notified; any other step just sees the flag on its next isSendCodeReady call.
     */
    private final Runnable mSendCodeCoolDownRunnable = new Runnable() {
        @Override
        public void run() {
            mIsSendCodeReady = true;
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof SendCodeCoolDownCallback) {
                ((SendCodeCoolDownCallback)fragment).onCoolDown();
            }
        }
    };
}
