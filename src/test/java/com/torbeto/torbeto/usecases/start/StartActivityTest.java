/*
 * Starts the launcher activity on a fresh app and checks that it forwards to HomeActivity and
 * stores the only configured region. It then builds the home screen from the forwarded intent and
 * waits for the landing page.
 */
package com.torbeto.torbeto.usecases.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void freshInstallPicksTheOnlyRegionAndShowsTheLandingPage() {
        ServerRule.server();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, StartActivity.class)).setup();
        // Robolectric records started activities instead of launching them, so the intent is read
        // here and HomeActivity is built from it further down.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The injector is filled from the app's component, which gives access to the region
        // storage that StartActivity set.
        StartActivity.RegionStorageInjector storage = new StartActivity.RegionStorageInjector();
        TorbetoApp.get().getApplicationComponent().inject(storage);
        assertEquals("sg", storage.getPreferredRegionStorage().getRegion().getRegionKey());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ServerRule.waitFor(() -> ServerRule.texts(home.getWindow().getDecorView()).contains("Top picks"));
        assertTrue(ServerRule.texts(home.getWindow().getDecorView()).contains("Fresh Milk"));
    }
}
