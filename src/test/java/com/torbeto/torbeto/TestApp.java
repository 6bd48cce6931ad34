/*
 * Test helper that puts the running app in the state it has after a region has been picked. It
 * stores a region through PreferredRegionStorage, registers the app with the bus again, and
 * returns the app.
 */
package com.torbeto.torbeto;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.config.PreferredRegionStorage;
import com.torbeto.torbeto.config.models.AppConfigList;
import com.torbeto.torbeto.utils.BusProvider;

/** Test support for tests that run the real app (TestTorbetoApp). */
public final class TestApp {
    private TestApp() {
    }

    /** Stores the config's region and lets the app take the loaded config again, as at a start after the region picker. */
    public static TorbetoApp withRegion() {
        TorbetoApp app = TorbetoApp.get();
        new PreferredRegionStorage(app.getSessionManager()).setRegion(new AppConfigList.Region("sg"));
        // Unregistering and then registering again reruns Otto registration, which passes any
        // produced events to the app's subscribers. Unregister expects the app to be registered
        // already.
        BusProvider.getInstance().unregister(app);
        BusProvider.getInstance().register(app);
        return app;
    }
}
