/*
 * Creates the Otto bus once, at class load, and returns that same instance on every call.
 * ThreadEnforcer.ANY lets register, unregister and post run on any thread.
 */
package com.torbeto.torbeto.utils;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the one event bus of the app; ApplicationModule hands the same instance to injected classes.
 * Any thread may use it: ConfigLoadedWaiter registers from IntentService worker threads.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
