/*
 * Opens each kind of deep link into a fresh HomeActivity through Visit.open and waits for a marker
 * of the screen it should reach. Content links are matched by a text the target page shows. The
 * store link must show only that store's products, the cart link must open the end drawer, and the
 * order link must start OrderHistoryActivity instead of showing something in home.
 */
package com.torbeto.torbeto.usecases.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.orderhistory.OrderHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    @Test
    public void eachKindOfLinkOpensItsScreen() throws Exception {
        // Each row pairs a link with a text its screen shows. The third row adds a query with a
        // bare "%", which is not valid percent-encoding, and must still reach the same screen as
        // the row above.
        String[][] links = {
                {"https://shop.example/product/cod-fillet", "Cod Fillet"},
                {"https://www.shop.example/fruits-vegetables", "Fresh Fruit"},
                {"https://www.shop.example/fruits-vegetables?ref=50%", "Fresh Fruit"},
                {"https://shop.example/search/croissant", "Butter Croissants"},
                {"https://shop.example/sales/weekly-specials", "Weekly Specials"}};
        for (String[] link : links) {
            HomeActivity home = Visit.open(link[0]);
            Visit.until(() -> Visit.shown(home).contains(link[1]));
        }
        HomeActivity store = Visit.open("https://shop.example/store/2");
        Visit.until(() -> Visit.shown(store).containsAll(Arrays.asList("Salmon Fillet", "Cod Fillet", "Barramundi Fillet")));
        // The absent apples show the store link filters products rather than listing everything.
        assertFalse(Visit.shown(store).contains("Fuji Apples"));
        HomeActivity cart = Visit.open("https://shop.example/cart");
        // The cart lives in the drawer on the END side, so opening it is the cart link's result.
        Visit.until(() -> ((DrawerLayout) cart.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.END));
        HomeActivity orders = Visit.open("https://shop.example/orders/SO-1");
        Visit.until(() -> shadowOf(orders).peekNextStartedActivity() != null);
        // Order links leave home and start the history screen.
        assertEquals(OrderHistoryActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }
}
