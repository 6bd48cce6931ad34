/*
 * Checks the On sale landing screen: one shelf per deal (Weekly Specials, Multi-buy Deals, New
 * Arrivals) with its products and price texts. It then checks that See all opens a single deal's
 * full list. The whole list of awaited texts must show before the test goes on.
 */
package com.torbeto.torbeto.usecases.browsing.sale;

import static org.junit.Assert.assertFalse;

import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.left_navigation_drawer.Drawer;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OnSaleFragmentTest {
    @Test
    public void onSaleShowsAShelfPerDealAndSeeAllOpensTheWholeDeal() {
        HomeActivity home = Visit.open(null);
        Drawer.pick(home, "On sale");
        Drawer.await(home, "Strawberries", "Weekly Specials", "Navel Oranges", "$4.20 $5.20",
                "Multi-buy Deals", "Save up to $3.80", "New Arrivals");

        // Drawer.tap needs the view to be present, so the test first waits until a See all text
        // exists inside fragment_container.
        Visit.until(() -> Visit.find(home.findViewById(com.torbeto.torbeto.R.id.fragment_container), "See all") != null);
        Drawer.tap(home.findViewById(com.torbeto.torbeto.R.id.fragment_container), "See all");
        // The first See all that is found gets tapped. The test expects the shelves to be replaced
        // by a deal that has Navel Oranges but not Strawberries, so the result depends on which
        // See all the search reaches first.
        Visit.until(() -> !Drawer.screen(home).contains("Multi-buy Deals"));
        Drawer.await(home, "Navel Oranges");
        assertFalse(Drawer.screen(home).contains("Strawberries"));
    }
}
