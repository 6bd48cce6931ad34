/*
 * Asks the network API for the current member on a background IO thread and delivers the result on
 * the Android main thread. refreshMembershipStatus is the public entry point and passes no
 * callback.
 */
package com.torbeto.torbeto.usecases.membership;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.network.TorbetoApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class MembershipStatusRefresher {

    private final SessionManager mSessionManager;
    private final TorbetoApi2 api;

    /**
     * Dagger builds this class through this constructor, supplying the API and the session
     * manager.
     */
    @Inject
    public MembershipStatusRefresher(TorbetoApi2 api, SessionManager sessionManager) {
        this.api = api;
        mSessionManager = sessionManager;
    }

    public void refreshMembershipStatus() {
        getMember(null);
    }

    private void getMember(final MembershipStatusRefresherCallback callback) {
        // subscribeOn puts the request on the IO scheduler, and observeOn moves delivery of both
        // success and error to the main thread.
        api.getMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(member -> { }, throwable -> { });
    }

    /**
     * Receives the outcome of a refresh as a single member flag.
     */
    public interface MembershipStatusRefresherCallback {
        void onRefresh(boolean isMember);
    }
}
