/*
 * Robolectric tests of browsing from the home screen on a tall 360 by 1600 dp screen. Each test
 * opens the app with Visit.open and moves through the left drawer with Drawer.pick. It waits for
 * known product names with Drawer.await, then checks which names Drawer.screen lists, and in what
 * order, after a sort, filter or store choice. The choose helper is also used by BrowseRulesTest.
 */
package com.torbeto.torbeto.usecases.browsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Spinner;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.models.FilterOption;
import com.torbeto.torbeto.usecases.left_navigation_drawer.Drawer;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BrowseFragmentTest {
    /** Picks the row with this text in one of the filter bar's spinners, as the user does in its drop-down. */
    static void choose(HomeActivity home, int spinnerId, String row) {
        Spinner spinner = home.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            // Spinner rows can be FilterOption models or plain values: FilterOption rows are
            // matched by getName and all others by String.valueOf. This lets the one helper drive
            // the sortBy, filterBy and toggleBy spinners.
            if (row.equals(item instanceof FilterOption ? ((FilterOption) item).getName() : String.valueOf(item))) {
                spinner.setSelection(i);
                return;
            }
        }
        // Fails the test when no row has the label, instead of leaving the previous selection in
        // place and letting later waits time out.
        throw new AssertionError("no row " + row);
    }

    @Test
    public void categorySortedByPriceAndFilteredByBrand() {
        HomeActivity home = Visit.open(null);
        Drawer.pick(home, "Beverages", "Coffee & Tea");
        Drawer.await(home, "Green Tea");

        choose(home, R.id.sortBy, "Price: low to high");
        // Waits until the list has been re-sorted so that Instant Coffee comes before Arabica
        // Ground Coffee. The >= 0 check comes first because indexOf returns -1 for a missing name,
        // and -1 would pass the < comparison while the list is still loading.
        Visit.until(() -> Drawer.screen(home).indexOf("Instant Coffee") >= 0
                && Drawer.screen(home).indexOf("Instant Coffee") < Drawer.screen(home).indexOf("Arabica Ground Coffee"));
        // Takes one snapshot so that both position checks compare the same rendering of the list.
        List<String> shown = Drawer.screen(home);
        assertTrue(shown.indexOf("English Breakfast Tea") < shown.indexOf("Green Tea"));
        assertTrue(shown.indexOf("Green Tea") < shown.indexOf("Instant Coffee"));

        choose(home, R.id.filterBy, "Brand");
        // The Brand filter opens a dialog. The wait checks that a latest dialog exists and that it
        // shows Tea Leaf, because getLatestDialog can be null or still be an earlier dialog.
        Visit.until(() -> ShadowDialog.getLatestDialog() != null
                && Visit.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tea Leaf") != null);
        Dialog brands = ShadowDialog.getLatestDialog();
        Drawer.tap(brands.getWindow().getDecorView(), "Tea Leaf");
        Drawer.tap(brands.getWindow().getDecorView(), "Apply");
        // Waits for the coffee to be gone and both teas to be present together, so an empty or
        // half-loaded list cannot satisfy the wait.
        Visit.until(() -> !Drawer.screen(home).contains("Instant Coffee")
                && Drawer.screen(home).containsAll(Arrays.asList("English Breakfast Tea", "Green Tea")));
        assertFalse(Drawer.screen(home).contains("Arabica Ground Coffee"));
    }

    @Test
    public void newProductsListsOnlyTheNewOnes() {
        HomeActivity home = Visit.open(null);
        Drawer.pick(home, "New");
        Drawer.await(home, "Barramundi Fillet");
        assertTrue(Drawer.screen(home).containsAll(Arrays.asList("Strawberries", "Oat Milk", "Sourdough Loaf")));
        assertFalse(Drawer.screen(home).contains("Fresh Milk"));
        // The action bar title is expected to follow the drawer entry that was picked.
        assertEquals("New", home.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void shopByStoreListsTheStoresAndOneOpensItsProducts() {
        HomeActivity home = Visit.open(null);
        Drawer.pick(home, "Shop by store");
        Drawer.await(home, "Ocean Catch");
        assertTrue(Drawer.screen(home).contains("Bakery Corner"));

        // Looks for Ocean Catch only inside fragment_container, so the tap lands on the store row
        // in the list.
        Drawer.tap(home.findViewById(R.id.fragment_container), "Ocean Catch");
        Drawer.await(home, "Salmon Fillet");
        assertTrue(Drawer.screen(home).containsAll(Arrays.asList("Cod Fillet", "Barramundi Fillet")));
        assertFalse(Drawer.screen(home).contains("Sourdough Loaf"));
    }
}
