/*
 * Shows and hides a full screen overlay of onboarding hints over the home screen. showOnBoarding
 * filters the request against the fragment and the shown flags in the session manager, inflates
 * the overlay from a ViewStub on first use, and fills the hint for the requested type. It then
 * marks that type as shown and fades the overlay in with the end drawer locked. A tap on the
 * overlay calls hideOnBoarding, which fades it out, unlocks the drawer and, after a bundle
 * complete hint, may chain the drawer hint. Both methods return at once while isOnboardingEnabled
 * is false.
 */
package com.torbeto.torbeto.usecases.main_activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.events.ShowOnBoardingEvent;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.browsing.BrowseFragment;
import com.torbeto.torbeto.utils.StringUtils;
import com.torbeto.rmcustomview.RMTextView;

public class Onboarder {
    private final Context mContext;
    private boolean isOnboardingEnabled = false;
    /**
     * Type of the hint last shown; read when the fade out ends to decide whether the drawer hint
     * follows.
     */
    private ShowOnBoardingEvent.OnBoardingType mCurrentOnBoarding;
    /**
     * Null until the first show inflates the stub; a ViewStub can be inflated only once, so this
     * layout and the three child views below are cached and reused.
     */
    private RelativeLayout mOnBoardingLayout;
    private LinearLayout mOnBoardingBarLayout;
    private LinearLayout mOnBoardingDrawerLayout;
    private RMTextView mOnBoardingHint1;
    private final DrawerLayout mDrawerLayout;

    private ViewStub mOnBoardingStub;
    /**
     * Optional view faded in and out together with the overlay; every use checks it for null.
     */
    private final View mNavOverlay;

    public Onboarder(final Context context, DrawerLayout drawerLayout, ViewStub onBoardingStub, View navOverlay) {
        mContext = context;
        mDrawerLayout = drawerLayout;
        mOnBoardingStub = onBoardingStub;
        mNavOverlay = navOverlay;
    }

    /**
     * Decide if the current fragment allows the multi buy onboarding.
     *
     * @param currentFragment the fragment currently shown
     * @return the browse fragment's own decision if the current fragment is a
     * {@link com.torbeto.torbeto.usecases.browsing.BrowseFragment}, {@code true} otherwise
     */
    private boolean shouldCurrentFragmentShowMultiByOnBoard(BaseFragment currentFragment) {
        if (currentFragment instanceof BrowseFragment) {
            return ((BrowseFragment) currentFragment).shouldShowMultiBuyOnboarding();
        }
        return true;
    }

    public void showOnBoarding(ShowOnBoardingEvent event, final BaseFragment currentFragment) {
        if(!isOnboardingEnabled) {
            return;
        }
        // do not show onboard if the current fragment refuses it or the requested onboard was shown before
        if (!shouldCurrentFragmentShowMultiByOnBoard(currentFragment)
                || (getSessionManager().isMultiBuyOnBoardShown()
                && !(event.getOnBoardingType() == ShowOnBoardingEvent.OnBoardingType.OnBoardingBundleComplete && !getSessionManager().isMultiBuyBundleCompleteOnBoardShown())
                && !(event.getOnBoardingType() == ShowOnBoardingEvent.OnBoardingType.OnBoardingDrawer && !getSessionManager().isDrawerOnBoardShown()))) {
            // Once the multi buy flag is set, only a bundle complete or drawer request whose own
            // flag is still unset gets past; for example, with multi buy shown and drawer not
            // shown, a drawer request passes while a browse request returns here. Before the multi
            // buy flag is set every type passes, even a repeated one.
            return;
        }
        // All spans are built before the switch, whichever type is requested; bundleText is shared
        // by the three mix and match texts.
        final SpannableString bundleText = StringUtils.coloredString(getString(R.string.mix_and_match_bundle), getResources().getColor(R.color.baseOne));
        final SpannableString browseOnBoardingPrefix = StringUtils.coloredString(getString(R.string.onboarding_multibuybar_browse_prefix), getResources().getColor(R.color.gray333));
        final SpannableString browseOnBoardingPostfix = StringUtils.coloredString(getString(R.string.onboarding_multibuybar_browse_postfix), getResources().getColor(R.color.gray333));
        final SpannableString productOnBoardingPrefix = StringUtils.coloredString(getString(R.string.onboarding_multibuybar_prefix), getResources().getColor(R.color.gray333));
        final SpannableString productOnBoardingPrefixProduct = StringUtils.coloredString(getString(R.string.onboarding_multibuybar_product_prefix), getResources().getColor(R.color.baseOne));
        final SpannableString productOnBoardingPostfixProduct = StringUtils.coloredString(getString(R.string.onboarding_multibuybar_product_postfix), getResources().getColor(R.color.gray333));
        // Stored before the views change so a later hide knows which hint was on screen.
        mCurrentOnBoarding = event.getOnBoardingType();

        if (null == mOnBoardingLayout) {
            mOnBoardingLayout = (RelativeLayout) mOnBoardingStub.inflate();
            mOnBoardingHint1 = (RMTextView) mOnBoardingLayout.findViewById(R.id.onBoardingHint1);
            mOnBoardingBarLayout = (LinearLayout) mOnBoardingLayout.findViewById(R.id.onBoardingHint1Layout);
            mOnBoardingDrawerLayout = (LinearLayout) mOnBoardingLayout.findViewById(R.id.onBoardingDrawerLayout);

            // The listener is attached only on the first inflation, so a tap hides with the
            // fragment passed on that first call.
            mOnBoardingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideOnBoarding(currentFragment);
                }
            });
        }

        switch (event.getOnBoardingType()) {

            // Browse hint: prefix, bundle word and postfix joined by spaces. Shown flags are
            // written when a hint appears, not when it is dismissed.
            case OnBoardingMixMatchBrowse:
                mOnBoardingHint1.setText(TextUtils.concat(browseOnBoardingPrefix, " ", bundleText, " ", browseOnBoardingPostfix), TextView.BufferType.SPANNABLE);
                mOnBoardingBarLayout.setVisibility(View.VISIBLE);
                mOnBoardingDrawerLayout.setVisibility(View.GONE);
                getSessionManager().setMultiBuyOnBoardShown();
                break;
            // Product hint: product prefix and bundle word, with no postfix.
            case OnBoardingMixMatchProduct:
                mOnBoardingHint1.setText(TextUtils.concat(productOnBoardingPrefix, " ", bundleText), TextView.BufferType.SPANNABLE);
                mOnBoardingBarLayout.setVisibility(View.VISIBLE);
                mOnBoardingDrawerLayout.setVisibility(View.GONE);
                getSessionManager().setMultiBuyOnBoardShown();
                break;
            // Out of stock product hint reuses the browse prefix without the postfix.
            case OnBoardingMixMatchProductOOS:
                mOnBoardingHint1.setText(TextUtils.concat(browseOnBoardingPrefix, " ", bundleText), TextView.BufferType.SPANNABLE);
                mOnBoardingBarLayout.setVisibility(View.VISIBLE);
                mOnBoardingDrawerLayout.setVisibility(View.GONE);
                getSessionManager().setMultiBuyOnBoardShown();
                break;
            // Plain text; sets its own flag, separate from the multi buy flag.
            case OnBoardingBundleComplete:
                mOnBoardingHint1.setText(getString(R.string.onboarding_multibuybar_bundle_complete));
                mOnBoardingBarLayout.setVisibility(View.VISIBLE);
                mOnBoardingDrawerLayout.setVisibility(View.GONE);
                getSessionManager().setMultiBuyBundleCompleteOnBoardShown();
                break;
            // Hides the text bar and shows the drawer hint instead; the hint text is left as it
            // was.
            case OnBoardingDrawer:
                mOnBoardingBarLayout.setVisibility(View.GONE);
                mOnBoardingDrawerLayout.setVisibility(View.VISIBLE);
                getSessionManager().setDrawerOnBoardShown();
                break;
        }
        // The overlay is made visible before the fade in, which starts it from alpha 0.
        mOnBoardingLayout.setVisibility(View.VISIBLE);

        // keep the end drawer locked closed while onboarding is being shown
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        final ObjectAnimator onBoardingFadeIn = ObjectAnimator.ofFloat(mOnBoardingLayout, "alpha", 0, 1);
        final AnimatorSet animatorSet = new AnimatorSet();
        // The nav overlay is shown and faded in alongside the hint overlay so both reach full
        // alpha together.
        if (null != mNavOverlay) {
            mNavOverlay.setVisibility(View.VISIBLE);
            ObjectAnimator navOnFadeIn = ObjectAnimator.ofFloat(mNavOverlay, "alpha", 0, 1);
            animatorSet.play(navOnFadeIn).with(onBoardingFadeIn);
        } else {
            animatorSet.play(onBoardingFadeIn);
        }
        animatorSet.start();
    }

    /**
     * Looked up through the app singleton on every call rather than held in a field.
     */
    private SessionManager getSessionManager() {
        return TorbetoApp.get().getSessionManager();
    }

    /**
     * Fades the onboarding overlay out; a completed bundle onboarding is followed
     * by the drawer onboarding if that one was not shown yet.
     */
    public void hideOnBoarding(final BaseFragment currentFragment) {
        if(!isOnboardingEnabled) {
            return;
        }
        // Nothing to animate when the overlay was never inflated or is already gone.
        if (isOnboardingVisible()) {

            final ObjectAnimator onboardingOut = ObjectAnimator.ofFloat(mOnBoardingLayout, "alpha", 1, 0);
            final AnimatorSet animatorSet = new AnimatorSet();

            if (null != mNavOverlay) {
                ObjectAnimator navOut = ObjectAnimator.ofFloat(mNavOverlay, "alpha", 1, 0);
                animatorSet.play(onboardingOut).with(navOut);
            } else {
                animatorSet.play(onboardingOut);
            }

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Set to GONE after the fade because a view at alpha 0 still receives touches
                    // and would keep catching them.
                    mOnBoardingLayout.clearAnimation();
                    mOnBoardingLayout.setVisibility(View.GONE);
                    if (null != mNavOverlay) {
                        mNavOverlay.setVisibility(View.GONE);
                    }
                    // unlock the end drawer again after onboarding is invisible
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                    // check if the current onboarding is bundle completed, onboarding drawer should be followed
                    if (mCurrentOnBoarding == ShowOnBoardingEvent.OnBoardingType.OnBoardingBundleComplete && !getSessionManager().isDrawerOnBoardShown()) {
                        // The drawer flag is still unset here, so this request passes the filter
                        // in showOnBoarding.
                        showOnBoarding(new ShowOnBoardingEvent(ShowOnBoardingEvent.OnBoardingType.OnBoardingDrawer), currentFragment);
                    }

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        }
    }

    public boolean isOnboardingVisible() {
        return null != mOnBoardingLayout && mOnBoardingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the bundle complete hint only when asked to and when it has not been shown before;
     * showOnBoarding checks the flag again.
     */
    public void showBundleCompletedOnboarding(boolean showBundleCompletedOnboarding, BaseFragment currentFragment) {
        if (showBundleCompletedOnboarding) {
            if (!getSessionManager().isMultiBuyBundleCompleteOnBoardShown()) {
                showOnBoarding(new ShowOnBoardingEvent(ShowOnBoardingEvent.OnBoardingType.OnBoardingBundleComplete), currentFragment);
            }
        }
    }

    /**
     * Shortcuts to the context given in the constructor.
     */
    private String getString(int resourceId) {
        return mContext.getString(resourceId);
    }

    private Resources getResources() {
        return mContext.getResources();
    }
}
