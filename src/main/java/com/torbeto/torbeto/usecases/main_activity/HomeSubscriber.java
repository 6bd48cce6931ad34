/*
 * Connects the event bus to HomeActivity. onStart registers with the bus and onStop unregisters,
 * and a membership opt-in page closed from the side navigation switches the activity to its
 * adapter's default position.
 */
package com.torbeto.torbeto.usecases.main_activity;

import com.torbeto.torbeto.usecases.membership.events.MembershipOptInPageCloseEvent;
import com.torbeto.torbeto.utils.BusProvider;
import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

public class HomeSubscriber {

    /**
     * Held weakly so the bus registration does not keep the activity alive.
     */
    WeakReference<HomeActivity> ref;

    public HomeSubscriber(HomeActivity activity) {
        ref = new WeakReference<>(activity);
    }

    void onStart(HomeActivity activity) {
        // Replaced on every start so events reach the current activity instance, not the one
        // passed to the constructor.
        ref = new WeakReference<>(activity);
        BusProvider.getInstance().register(this);
    }

    void onStop() {
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onMembershipOptInPageClose(MembershipOptInPageCloseEvent event) {
        HomeActivity activity = ref.get();
        if (null != activity) {

            switch (event.getOrigin()) {
                case SIDE_NAV:
                    activity.switchFragment(activity.mAdapter.getDefaultPosition(), -1L);
                    break;

                // Closes from any other origin are ignored.
                default:

                    break;
            }
        }
    }

}
