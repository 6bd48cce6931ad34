/*
 * Tapping the multi-buy card "Save up to $3.80" on the On sale screen is expected to open
 * PromoDetailsFragment. That screen should list the bundle's four juices and the $4.40 price text,
 * with the savings text as the first text on the screen.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.left_navigation_drawer.Drawer;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PromoDetailsFragmentTest {
    @Test
    public void multiBuyDealFromOnSaleShowsTheBundleAndItsProducts() {
        HomeActivity home = Visit.open(null);
        Drawer.pick(home, "On sale");
        Drawer.await(home, "Save up to $3.80");
        Drawer.tap(home.findViewById(R.id.fragment_container), "Save up to $3.80");

        Drawer.await(home, "Cranberry Juice", "Orange Juice", "Apple Juice", "Mango Juice", "$4.40");
        // The first screen text is passed as the failure message, so a failing run shows what
        // actually heads the screen.
        assertTrue(Drawer.screen(home).get(0), Drawer.screen(home).get(0).equals("Save up to $3.80"));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PromoDetailsFragment);
    }
}
