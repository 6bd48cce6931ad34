/*
 * Blocks the calling thread until an AppConfigLoaded event arrives on the Otto bus, then runs the
 * given Runnable. The event handler injects TorbetoApi before releasing the latch, so the runner
 * can fetch it through getApi.
 */
package com.torbeto.torbeto.receivers;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.AppConfigLoaded;
import com.torbeto.torbeto.utils.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

public class ConfigLoadedWaiter {

    private final Runnable runner;
    /**
     * The latch has a count of one and is never reset. After the first event, later onHandleIntent
     * calls on the same instance pass straight through without waiting again.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);
    @Inject
    protected TorbetoApi mApi;

    public ConfigLoadedWaiter(Runnable runner) {
        this.runner = runner;
    }

    public void onHandleIntent() {
        BusProvider.getInstance().register(this);
        try {
            // Blocks with no timeout until onAppConfigLoaded counts down.
            mLatch.await();
            runner.run();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Unregistering in finally removes the subscriber from the bus on the normal path and
            // after an interrupt alike.
            BusProvider.getInstance().unregister(this);
        }
    }

    @Subscribe
    public void onAppConfigLoaded(AppConfigLoaded event) {
        // If the component is null, mApi stays unset and getApi returns null; both callers in this
        // code check for that.
        if (TorbetoApp.get().getTorbetoComponent() != null) {
            TorbetoApp.get().getTorbetoComponent().inject(this);
        }
        // The count-down comes after injection, and the latch gives happens-before to the awaiting
        // thread, so the runner sees the injected mApi.
        mLatch.countDown();
    }

    @Nullable
    public TorbetoApi getApi() {
        return mApi;
    }
}
