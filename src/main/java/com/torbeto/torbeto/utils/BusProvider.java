package com.torbeto.torbeto.utils;

import com.squareup.otto.Bus;

/**
 * Holds the one event bus of the app; ApplicationModule hands the same instance to injected classes.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
