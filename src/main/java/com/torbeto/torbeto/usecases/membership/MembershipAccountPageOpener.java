package com.torbeto.torbeto.usecases.membership;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.membership.account.LiveupAccountActivity;

import java.lang.ref.WeakReference;

/**
 * Opens the membership account screen, but only when the session's subscription flag says the user
 * can manage the subscription. The activity is held weakly so this helper does not keep it alive.
 * openPage does nothing once the activity has been collected. openFromDeepLink adds a toast for
 * the case where the page may not be opened.
 */
public class MembershipAccountPageOpener {
    private SessionManager mSessionManager;
    private WeakReference<Activity> weakRef;

    public MembershipAccountPageOpener(SessionManager sessionManager, Activity activity) {
        mSessionManager = sessionManager;
        weakRef = new WeakReference<>(activity);
    }

    public void openPage() {
        Activity activity = weakRef.get();
        // The activity is gone, so there is nothing to start the screen from.
        if (activity == null)
            return;

        if (shouldOpen()) {
            activity.startActivity(new Intent(activity, LiveupAccountActivity.class));
        }
    }

    /**
     * Read fresh on each call. On the deep-link path it is read twice, once in openFromDeepLink
     * and again in openPage.
     */
    private boolean shouldOpen() {
        return mSessionManager.getSubscriptionFlag().getCanManageSubscription();
    }

    public void openFromDeepLink() {
        if (shouldOpen()) {
            // Open only if the user can manage the subscription
            openPage();
        } else {
            showError();
        }
    }

    private void showError() {
        Toast.makeText(weakRef.get(), "This page can't be found!", Toast.LENGTH_LONG).show();
    }
}
