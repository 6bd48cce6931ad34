/*
 * Checks that loading the bundled config from the app's resources posts an AppConfigLoaded event
 * on the bus given to the provider, carrying one region with its name and API address.
 */
package com.torbeto.torbeto.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.torbeto.torbeto.config.models.AppConfig;
import com.torbeto.torbeto.config.models.AppConfigList;
import com.torbeto.torbeto.events.AppConfigLoaded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigListProviderTest {
    /**
     * Set by onConfig; it stays null if no event was posted.
     */
    private AppConfigLoaded received;

    @Subscribe
    public void onConfig(AppConfigLoaded event) {
        received = event;
    }

    @Test
    public void configFromRawResourceReachesSubscriberOnTheBus() {
        Bus bus = new Bus();
        // Registered before loading because Otto delivers on the posting thread during post, so
        // the event is already here when loadConfig returns.
        bus.register(this);
        new AppConfigListProvider(bus).loadConfig(RuntimeEnvironment.getApplication().getResources());

        assertNotNull(received);
        AppConfigList list = received.getConfigList();
        assertEquals(1, list.getConfigs().size());
        AppConfig config = list.findConfigByRegion(new AppConfigList.Region("SG"));
        assertEquals("Singapore", config.getRegionName());
        assertEquals("http://localhost:8765/api/", config.getConfig().getProdApiUri());
        bus.unregister(this);
    }
}
