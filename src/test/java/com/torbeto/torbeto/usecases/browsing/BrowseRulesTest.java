/*
 * Robolectric tests of the browsing screens' fallback branches: a filter that leaves nothing, a
 * promo id the server doesn't have, and a connection that drops and comes back. Each test moves
 * through the drawer and waits on on-screen texts. The setConnected helper changes the active
 * network on Robolectric's shadow ConnectivityManager and then broadcasts CONNECTIVITY_ACTION, so
 * the app is told of the change. In the offline test the connection is cut after the app has
 * opened but before On sale is picked.
 */
package com.torbeto.torbeto.usecases.browsing;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.models.Promo;
import com.torbeto.torbeto.usecases.browsing.sale.OnSaleFragment;
import com.torbeto.torbeto.usecases.left_navigation_drawer.Drawer;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.utils.BusProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The branches the browsing jobs rest on: an empty result, a server error, no connection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BrowseRulesTest {
    @Test
    public void aFilterNothingMatchesShowsNoResults() {
        HomeActivity home = Visit.open(null);
        Drawer.pick(home, "Beverages", "Juices");
        Drawer.await(home, "Orange Juice");
        // Uses BrowseFragmentTest.choose on the toggle spinner. With On sale chosen, no juice is
        // expected to remain, so the empty-state text replaces Orange Juice.
        BrowseFragmentTest.choose(home, R.id.toggleBy, "On sale");
        Drawer.await(home, "No results found");
        assertFalse(Drawer.screen(home).contains("Orange Juice"));
    }

    @Test
    public void aPromoTheServerNoLongerHasShowsItsMessageAndGoesBack() {
        HomeActivity home = Visit.open(null);
        Drawer.pick(home, "On sale");
        Drawer.await(home, "Save up to $3.80");
        Promo gone = new Promo();
        gone.setId(999);
        gone.setSavingsText("Save $5");
        // Posts PromoSelectedEvent on the bus directly instead of tapping a card. The app is then
        // asked for id 999, which the test expects the server not to know.
        BusProvider.getInstance().post(new PromoSelectedEvent(gone, null));
        Visit.until(() -> Visit.shown(home).contains("Promotion not found."));
        // Expects two things in turn: the "Promotion not found." message, and OnSaleFragment
        // filling fragment_container again.
        Visit.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OnSaleFragment);
    }

    @Test
    public void offlineOnSaleSaysSoAndLoadsOnceTheConnectionIsBack() {
        HomeActivity home = Visit.open(null);
        // The connection is cut before On sale is picked, so the screen's first load already
        // happens offline.
        setConnected(false);
        Drawer.pick(home, "On sale");
        Drawer.await(home, "No internet connection");
        assertFalse(Drawer.screen(home).contains("Weekly Specials"));

        // No further tap follows. The test expects the On sale screen to load by itself once the
        // connectivity broadcast arrives.
        setConnected(true);
        Drawer.await(home, "Weekly Specials", "Navel Oranges");
    }

    private static void setConnected(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When connected, the helper builds a Wi-Fi NetworkInfo in the CONNECTED state. When
        // disconnected, it sets null, which means there is no active network.
        NetworkInfo info = connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(manager).setActiveNetworkInfo(info);
        // Setting the shadow only changes what later queries return. The broadcast is what tells
        // receivers that listen for connectivity changes.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
