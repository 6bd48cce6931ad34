/*
 * Keeps the session manager and a weakly held home activity; check() fetches the activity and
 * returns early when it is gone, finishing or destroyed.
 */
package com.torbeto.torbeto.usecases.main_activity;

import android.os.Build;

import com.torbeto.torbeto.app.SessionManager;

import java.lang.ref.WeakReference;

class FirstTimeChecker {

    private SessionManager mSessionManager;
    private WeakReference<HomeActivity> mWeakRef;

    FirstTimeChecker(SessionManager sessionManager, HomeActivity activity) {
        mSessionManager = sessionManager;
        mWeakRef = new WeakReference<HomeActivity>(activity);
    }

    public void check() {
        HomeActivity activity = mWeakRef.get();
        // Activity.isDestroyed exists only from API 17, so the version test must pass before it is
        // called.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()))
            return;
    }
}
