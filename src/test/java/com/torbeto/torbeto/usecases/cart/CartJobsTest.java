/*
 * Robolectric tests of the cart drawer against the local test server. Each test builds a signed-up
 * member with items through Shopper.withItem and opens the drawer with Shopper.openCart, then acts
 * on it. It checks both the drawer's texts, via ServerRule.texts, and the server's own cart JSON,
 * via Shopper.server. Checking both sides means a screen that changes without the server call, or
 * the reverse, fails the test. The cart helper returns the "cart" object from GET cart.
 */
package com.torbeto.torbeto.usecases.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.ui.views.buttons.ProductGridAddToCartButton;
import com.torbeto.torbeto.usecases.cart.cart_view.CartView;
import com.torbeto.torbeto.usecases.checkout.CheckoutActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.usecases.membership.OptInMembershipActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Cart jobs from the home screen's cart drawer, for a member who signed up on the sign-up screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CartJobsTest {

    private static JSONObject cart() throws Exception {
        return Shopper.server("cart").getJSONObject("cart");
    }

    @Test
    public void cartDrawerShowsTheServerCartWithItsTotals() throws Exception {
        HomeActivity home = Shopper.withItem(null, "Fresh Milk", 2);
        CartView cart = Shopper.openCart(home);
        // Totals come after the item rows, so the test waits for $7.20 before asserting the name
        // and $14.20.
        Shopper.await(() -> ServerRule.texts(cart).contains("$7.20"));
        assertTrue(ServerRule.texts(cart).contains("Fresh Milk"));
        assertTrue(ServerRule.texts(cart).contains("$14.20"));
        // grand_total is read with getDouble, so it is compared with a tolerance of 0.001 rather
        // than exactly.
        assertEquals(14.2, cart().getJSONObject("total").getDouble("grand_total"), 0.001);
    }

    @Test
    public void quantityChangedThenItemRemovedInTheCart() throws Exception {
        HomeActivity home = Shopper.withItem(null, "Fuji Apples", 1);
        CartView cart = Shopper.openCart(home);
        Shopper.await(() -> ServerRule.texts(cart).contains("Fuji Apples"));
        // Visit.tap is given a lambda, not a view, so the add button is looked up again at tap
        // time in the re-rendered drawer.
        Visit.tap(() -> Shopper.near(cart, "Fuji Apples", ProductGridAddToCartButton.class).add);
        // The trailing comma in "\"qty\":2," stops a quantity such as 20 or 21 from matching,
        // since "\"qty\":20," does not contain "\"qty\":2,".
        Shopper.await(() -> cart().toString().contains("\"qty\":2,") && ServerRule.texts(cart).contains("$16.00"));
        Visit.tap(() -> cart.findViewById(R.id.more));
        Shopper.pickFromPopup("Remove");
        // The test waits for the server cart to be empty first, then for the drawer to drop the
        // row and show $0.00.
        Shopper.await(() -> cart().getJSONArray("items").length() == 0);
        Shopper.await(() -> !ServerRule.texts(cart).contains("Fuji Apples") && ServerRule.texts(cart).contains("$0.00"));
    }

    @Test
    public void multiBuyBundleRemovedFromTheCart() throws Exception {
        // The link opens search results for juice, so Orange Juice is on screen and can be added
        // three times.
        HomeActivity home = Shopper.withItem("https://shop.example/search/juice", "Orange Juice", 3);
        CartView cart = Shopper.openCart(home);
        Shopper.await(() -> ServerRule.texts(cart).contains("Any 3 for $10"));
        // The ImageButton nearest to the bundle's "Any 3 for $10" label is expected to remove the
        // whole bundle, which leaves the server's items empty.
        Visit.tap(() -> Shopper.near(cart, "Any 3 for $10", ImageButton.class));
        Shopper.await(() -> cart().getJSONArray("items").length() == 0 && !ServerRule.texts(cart).contains("Any 3 for $10"));
    }

    @Test
    public void itemSavedForLaterFromTheCart() throws Exception {
        HomeActivity home = Shopper.withItem(null, "Fresh Milk", 1);
        CartView cart = Shopper.openCart(home);
        Shopper.await(() -> ServerRule.texts(cart).contains("Fresh Milk"));
        Visit.tap(() -> cart.findViewById(R.id.more));
        Shopper.pickFromPopup("Save for later");
        Shopper.await(() -> cart().getJSONArray("items").length() == 0);
        // The item must leave the cart and appear on the server's save-for-later list. The drawer
        // is expected to show a Save for later section in its place.
        assertTrue(Shopper.server("lists/save-for-later").toString().contains("Fresh Milk"));
        Shopper.await(() -> !ServerRule.texts(cart).contains("Fresh Milk") && ServerRule.texts(cart).contains("Save for later"));
    }

    @Test
    public void deliveryFeeOptionDecidesWhereCheckoutGoes() throws Exception {
        HomeActivity home = Shopper.withItem(null, "Fresh Milk", 1);
        CartView cart = Shopper.openCart(home);
        Shopper.await(() -> ServerRule.texts(cart).contains("LiveUp delivery"));
        // Choosing LiveUp delivery shows the find-out-more button, and Checkout then starts
        // OptInMembershipActivity. Choosing standard delivery hides the button and leads to
        // CheckoutActivity.
        Shopper.tap(cart.findViewById(R.id.option_liveup_layout));
        assertTrue(cart.findViewById(R.id.find_out_more_button).isShown());
        cart.findViewById(R.id.cartCheckout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OptInMembershipActivity.class.getName(), next.getComponent().getClassName());

        Shopper.tap(cart.findViewById(R.id.option_standard_layout));
        assertFalse(cart.findViewById(R.id.find_out_more_button).isShown());
        cart.findViewById(R.id.cartCheckout).performClick();
        // This is the same one-pass wait that Shopper.tap makes after a click. It runs here before
        // the next started activity is read.
        Shopper.await(() -> true);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        // With standard delivery chosen, the server's shipping total is expected to be 7.0.
        assertEquals(7.0, cart().getJSONObject("total").getDouble("shipping"), 0.001);
    }

    @Test
    public void deliveryFeeTipShowsTheServersFreeDeliveryAmounts() throws Exception {
        HomeActivity home = Shopper.withItem(null, "Fresh Milk", 1);
        CartView cart = Shopper.openCart(home);
        Shopper.await(() -> ServerRule.texts(cart).contains("LiveUp delivery"));
        Visit.tap(() -> cart.findViewById(R.id.delivery_options_layout));
        // The tip is a fragment found by its tag. Its text must carry the free-delivery amounts,
        // $0 and $79, that the server supplies.
        Shopper.await(() -> home.getSupportFragmentManager().findFragmentByTag("tool_tip") != null);
        android.view.View tip = home.getSupportFragmentManager().findFragmentByTag("tool_tip").getView();
        assertTrue(ServerRule.texts(tip).toString(), ServerRule.texts(tip).contains(
                "Free delivery above $0 with LiveUp, or above $79 with standard delivery."));
    }
}
