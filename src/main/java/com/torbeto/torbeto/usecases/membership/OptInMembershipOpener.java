/*
 * Launches the opt-in membership screen from an Activity that is held only through a weak
 * reference, and does nothing once that Activity has been collected. openPage and the for-result
 * entry point both go through shouldOpen, which holds back the launch once the session's
 * subscription flag reports the user has opted in. openFromDeepLink skips that check.
 * forceOpenPage goes through openPage only when the session marks the user as interested in
 * membership.
 */
package com.torbeto.torbeto.usecases.membership;

import android.app.Activity;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.product_details.ProductDetailFragment;

import java.lang.ref.WeakReference;

public class OptInMembershipOpener {
    /**
     * Request code used when the product detail fragment starts the opt-in screen for a result.
     */
    public static final int OPEN_OPT_IN_PAGE_FROM_PDP = 100;

    private SessionManager mSessionManager;

    /**
     * Weak so that this opener never keeps a finished Activity alive.
     */
    private WeakReference<Activity> weakRef;

    public OptInMembershipOpener(SessionManager sessionManager, Activity activity) {
        mSessionManager = sessionManager;
        weakRef = new WeakReference<>(activity);
    }

    public void openPage(OptInMembershipFragment.ORIGIN_TYPE origin) {
        Activity activity = weakRef.get();
        if (activity == null) {
            return;
        }
        if (shouldOpen()) {
            activity.startActivity(OptInMembershipActivity.newIntent(activity, origin));
            activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
        }
    }

    /**
     * Started through the fragment, not the Activity, so that Android delivers the result to that
     * fragment; no slide transition is applied on this path.
     */
    public void openPageFromFragmentExpectResult(ProductDetailFragment fragment,
            OptInMembershipFragment.ORIGIN_TYPE origin) {
        Activity activity = weakRef.get();
        if (activity == null) return;
        if (shouldOpen()) {
            fragment.startActivityForResult(OptInMembershipActivity.newIntent(activity, origin), OPEN_OPT_IN_PAGE_FROM_PDP);
        }
    }

    private boolean shouldOpen() {
        return !mSessionManager.getSubscriptionFlag().getHasOptedIn();
    }

    /**
     * Opens the page even for a user who has already opted in, because shouldOpen is not consulted
     * here.
     */
    public void openFromDeepLink() {
        Activity activity = weakRef.get();
        if (activity == null) {
            return;
        }

        activity.startActivity(OptInMembershipActivity.newIntent(activity, OptInMembershipFragment.ORIGIN_TYPE.DEEPLINK));
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
    }

    public void forceOpenPage() {
        if (mSessionManager.getMembershipInterested()) {
            openPage(OptInMembershipFragment.ORIGIN_TYPE.PAYMENT_START_UP);
        }
    }
}
