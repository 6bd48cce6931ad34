/*
 * Checks that the drawer lists the top-level entries and categories, that tapping a category
 * expands it in place, and that picking a subcategory fills the screen with its products only.
 * Drawer.open drives the slide. Drawer.pick taps the entry and waits for the drawer to close.
 * Drawer.await polls the screen.
 */
package com.torbeto.torbeto.usecases.left_navigation_drawer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NavigationDrawerTest {
    @Test
    public void drawerListsTheCategoriesAndASubcategoryOpensItsProducts() {
        HomeActivity home = Visit.open(null);
        View nav = home.findViewById(R.id.navigation_drawer);
        Drawer.open(home);
        // Categories come from the server, so their names are waited for.
        Visit.until(() -> ServerRule.texts(nav).contains("Dairy & Eggs"));
        Drawer.tap(nav, "Dairy & Eggs");
        // The tapped category's subcategories appear inside the drawer itself, not on the screen.
        Visit.until(() -> ServerRule.texts(nav).contains("Cheese & Eggs"));
        assertTrue(ServerRule.texts(nav).containsAll(Arrays.asList("Explore", "On sale", "New", "Shop by store",
                "Fruits & Vegetables", "Dairy & Eggs", "Milk", "Bakery", "Beverages", "Seafood")));
        assertFalse(ServerRule.texts(nav).contains("Fresh Fruit"));

        // The subcategory is already shown, so pick only taps it and waits for the drawer to slide
        // shut.
        Drawer.pick(home, "Cheese & Eggs");
        Drawer.await(home, "Free Range Eggs");
        assertTrue(Drawer.screen(home).contains("Cheddar Cheese"));
        // Fresh Milk must be absent, so the screen holds only this subcategory's products rather
        // than a wider listing.
        assertFalse(Drawer.screen(home).contains("Fresh Milk"));
    }
}
