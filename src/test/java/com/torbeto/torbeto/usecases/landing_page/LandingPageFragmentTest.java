/*
 * Tests the landing page inside HomeActivity at 360dp width. For a visitor, it checks the banner,
 * the top picks and the category tiles with their product counts, and that tapping a tile opens
 * that category's listing with its name as the action bar title. A logged-in member must see a
 * different banner text.
 */
package com.torbeto.torbeto.usecases.landing_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbeto.rmcustomview.RMButton;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.account.Member;
import com.torbeto.torbeto.usecases.left_navigation_drawer.Drawer;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LandingPageFragmentTest {
    @Test
    public void landingPageShowsItsBannerTopPicksAndCategoryTilesThatOpenTheCategory() {
        HomeActivity home = Visit.open(null);
        Drawer.await(home, "Top picks", "Fresh Milk", "Dairy & Eggs", "6 products", "Bakery", "3 products");
        // Once the awaited content is present, the loading placeholder must be gone.
        assertFalse(Visit.shown(home).contains("Loading…"));
        RMButton banner = home.findViewById(R.id.zoneButton);
        assertEquals("Fresh groceries delivered", banner.getText().toString());

        // Taps "Bakery" under the fragment container rather than the whole window.
        Drawer.tap(home.findViewById(R.id.fragment_container), "Bakery");
        Drawer.await(home, "Sourdough Loaf");
        assertTrue(Drawer.screen(home).containsAll(Arrays.asList("Wholemeal Bread", "Butter Croissants")));
        assertEquals("Bakery", home.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void loggedInMemberSeesTheMembersBanner() {
        // Logging in before the screen opens means the landing page first loads as a member.
        Member.logIn(Member.DEMO);
        HomeActivity home = Visit.open(null);
        Drawer.await(home, "Top picks");
        RMButton banner = home.findViewById(R.id.zoneButton);
        assertEquals("This week's specials", banner.getText().toString());
    }
}
