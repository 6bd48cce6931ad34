/*
 * Runs the checkout steps before payment through the real screens under Robolectric, against the
 * local server. Each test has Shopper give a member an item in the cart, taps Checkout in the cart
 * drawer, and builds CheckoutActivity from the intent that tap started. A step is recognised by
 * the fragment class in fragment_container. chooseSavedAddress and pickLastSlot walk the address,
 * contact and slot steps in order and wait for each step before tapping. Results are checked both
 * on screen and in what Shopper.server reads back from the server. RecyclerView counts only
 * laid-out rows, so the tall screen set by @Config decides how many slots the tests see.
 */
package com.torbeto.torbeto.usecases.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.usecases.cart.cart_view.CartView;
import com.torbeto.torbeto.usecases.checkout.CheckoutActivity;
import com.torbeto.torbeto.usecases.checkout.CheckoutAddressFragment;
import com.torbeto.torbeto.usecases.checkout.CheckoutDeliveryContactFragment;
import com.torbeto.torbeto.usecases.checkout.DeliveryAddressActivity;
import com.torbeto.torbeto.usecases.checkout.delivery.day.SelectDeliveryDayFragment;
import com.torbeto.torbeto.usecases.checkout.payment.PickPaymentMethodFragment;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** Checkout steps before payment, from the checkout screen the cart's Checkout button opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CheckoutJobsTest {

    /**
     * The one saved address the tests post; its building number and street form the row text
     * chooseSavedAddress waits for, and its mobile number comes back prefilled in the contact
     * step.
     */
    private static final String ANN = "{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"street\":\"Clementi Road\","
            + "\"building_no\":\"21\",\"floor\":\"3\",\"unit_number\":\"4\",\"postcode\":\"129588\",\"city\":\"Singapore\","
            + "\"mobile_number\":\"98765432\"}";

    /** A new member with a saved address and milk in the cart taps Checkout in the cart drawer. */
    private static CheckoutActivity checkout(boolean savedAddress) {
        // Starts from the home screen Shopper.withItem returns and expects the milk row in the
        // cart.
        return checkout(Shopper.withItem(null, "Fresh Milk", 1), "Fresh Milk", savedAddress);
    }

    private static CheckoutActivity checkout(HomeActivity home, String item, boolean savedAddress) {
        // Posted before the cart opens, so the address step already lists it.
        if (savedAddress) {
            Shopper.call("POST", "members/address", ANN);
        }
        CartView cart = Shopper.openCart(home);
        // Waits until the item's title is among the cart's visible texts, so Checkout is tapped on
        // a loaded cart.
        Shopper.await(() -> ServerRule.texts(cart).contains(item));
        Shopper.tap(cart.findViewById(R.id.cartCheckout));
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails at once if the tap started any other activity.
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible before the steps are driven.
        return Robolectric.buildActivity(CheckoutActivity.class, next).setup().get();
    }

    /**
     * True only while the fragment in fragment_container is an instance of the given class; until
     * one is attached, it is false.
     */
    private static boolean on(AppCompatActivity activity, Class<?> step) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null
                && step.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    private static void chooseSavedAddress(CheckoutActivity checkout) {
        // Waits for both the address step and the saved address's row, since the list fills after
        // the step appears.
        Shopper.await(() -> on(checkout, CheckoutAddressFragment.class) && ServerRule.texts(checkout.findViewById(R.id.listview)).contains("21 Clementi Road"));
        RecyclerView list = checkout.findViewById(R.id.listview);
        // With one saved address, row 0 is that address.
        Shopper.tap(list.getChildAt(0).findViewById(R.id.addressLayout));
        Shopper.tap(checkout.findViewById(R.id.next));
        // The mobile field shows that the contact step has finished building its view.
        Shopper.await(() -> on(checkout, CheckoutDeliveryContactFragment.class) && checkout.findViewById(R.id.mobile) != null);
    }

    /** Chooses the saved address, goes on to the delivery days and takes the last slot shown. */
    private static void pickLastSlot(CheckoutActivity checkout) {
        chooseSavedAddress(checkout);
        // Next is tapped only once it is enabled; a tap before that would not move on.
        Shopper.await(() -> checkout.findViewById(R.id.next).isEnabled());
        Shopper.tap(checkout.findViewById(R.id.next));
        // Waits for at least one slot row, so the last-child lookup below cannot fail on an empty
        // list.
        Shopper.await(() -> on(checkout, SelectDeliveryDayFragment.class) && checkout.findViewById(R.id.slotList) != null
                && ((RecyclerView) checkout.findViewById(R.id.slotList)).getChildCount() > 0);
        RecyclerView slots = checkout.findViewById(R.id.slotList);
        // The last laid-out row, which is not always the last slot the server offers.
        Shopper.tap(slots.getChildAt(slots.getChildCount() - 1));
        // The chosen slot looks apart from the others.
        int chosen = colour(slots.getChildAt(slots.getChildCount() - 1));
        // Only rows with the rippleBackground id are compared; rows with any other id are skipped.
        for (int i = 0; i < slots.getChildCount() - 1; i++) {
            if (slots.getChildAt(i).getId() == R.id.rippleBackground) {
                assertNotEquals(chosen, colour(slots.getChildAt(i)));
            }
        }
        Shopper.tap(checkout.findViewById(R.id.next));
    }

    private static int colour(View slot) {
        // Reads the fill colour from the background's current state; a background that is not a
        // GradientDrawable would throw ClassCastException.
        return ((GradientDrawable) slot.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void checkoutBeginsOnTheServerAndOpensTheAddressStep() throws Exception {
        CheckoutActivity checkout = checkout(false);
        Shopper.await(() -> on(checkout, CheckoutAddressFragment.class)
                && ServerRule.texts(checkout.getWindow().getDecorView()).contains("Add delivery address"));
        assertEquals(3, Shopper.server("cart").getJSONObject("cart").getInt("state"));
    }

    @Test
    public void newAddressFoundByPostcodeAddedAndChosen() throws Exception {
        CheckoutActivity checkout = checkout(false);
        Shopper.await(() -> on(checkout, CheckoutAddressFragment.class)
                && ServerRule.texts(checkout.findViewById(R.id.listview)).contains("Add delivery address"));
        Shopper.tapText(checkout.findViewById(R.id.listview), "Add delivery address");
        Intent add = shadowOf(checkout).getNextStartedActivity();
        // The address form is built from the intent the list's add row started.
        Activity form = Robolectric.buildActivity(DeliveryAddressActivity.class, add).setup().get();
        Shopper.tap(form.findViewById(R.id.address));
        Shopper.await(() -> form.findViewById(R.id.location) != null);
        ((EditText) form.findViewById(R.id.location)).setText("129588");
        // Typing the postcode brings lookup results; more than one row means results have arrived.
        Shopper.await(() -> ((ListView) form.findViewById(R.id.list)).getCount() > 1);
        ((ListView) form.findViewById(R.id.list)).performItemClick(null, 0, 0);
        Shopper.await(() -> form.findViewById(R.id.firstName) != null && form.findViewById(R.id.firstName).isShown());
        int[] ids = {R.id.firstName, R.id.lastName, R.id.floor, R.id.unitNumber};
        String[] values = {"Ben", "Ong", "5", "6"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        // Saving needs the names, floor and unit typed just above.
        shadowOf(form).clickMenuItem(R.id.action_save);
        Shopper.await(form::isFinishing);
        // The form's result is handed to the checkout by hand, since the activities built here are
        // not linked to each other.
        shadowOf(checkout).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        Shopper.await(() -> on(checkout, CheckoutDeliveryContactFragment.class));
        String saved = Shopper.server("members/address").getJSONArray("addresses").toString();
        // The saved street comes from the postcode lookup, so its presence shows that the chosen
        // result was kept.
        assertTrue(saved, saved.contains("129588") && saved.contains("Ben") && saved.contains("Clementi Park"));
    }

    @Test
    public void savedAddressChosenForDelivery() throws Exception {
        CheckoutActivity checkout = checkout(true);
        chooseSavedAddress(checkout);
        // The contact step is filled from the chosen address.
        assertEquals("98765432", ((EditText) checkout.findViewById(R.id.mobile)).getText().toString());
    }

    @Test
    public void contactNumberAndDeliveryNoteSentToTheServer() throws Exception {
        CheckoutActivity checkout = checkout(true);
        chooseSavedAddress(checkout);
        Shopper.await(() -> checkout.findViewById(R.id.next).isEnabled());
        ((EditText) checkout.findViewById(R.id.mobile)).setText("91112222");
        ((MaterialSpinner) checkout.findViewById(R.id.deliveryNotesSpinner)).setSelectedIndex(2);
        Shopper.tap(checkout.findViewById(R.id.next));
        // The day step appearing means the contact details were sent and accepted.
        Shopper.await(() -> on(checkout, SelectDeliveryDayFragment.class));
        JSONObject shipping = Shopper.server("checkout/address").getJSONObject("shipping");
        assertEquals("91112222", shipping.getString("mobile_number"));
        assertEquals("Call me on arrival", shipping.getString("notes"));
    }

    @Test
    public void deliveryDayAndSlotPicked() throws Exception {
        CheckoutActivity checkout = checkout(true);
        pickLastSlot(checkout);
        Shopper.await(() -> on(checkout, PickPaymentMethodFragment.class));
        // The server's record of the chosen slot is expected to hold hourId 19 for the last slot
        // shown.
        assertEquals(19, Shopper.server("checkout/deliveryslot").getJSONObject("selectedSlot").getInt("hourId"));
    }

    @Test
    public void slotReservedFromTheMenuWithItsExpiryReminderSet() throws Exception {
        HomeActivity home = Shopper.launch(null, "Top picks");
        Shopper.signUp();
        Shopper.call("POST", "members/address", ANN);
        // The drawer entry opens checkout only to reserve a slot, with no payment step.
        Shopper.tapText(home.findViewById(R.id.navigation_drawer), "Reserve a delivery slot");
        Intent reserve = shadowOf(home).getNextStartedActivity();
        // Signing up may have opened the new member's campaign first.
        while (!CheckoutActivity.class.getName().equals(reserve.getComponent().getClassName())) {
            reserve = shadowOf(home).getNextStartedActivity();
        }
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, reserve).setup().get();
        pickLastSlot(checkout);
        // In the reserve-only flow, checkout finishes as soon as the slot is picked.
        Shopper.await(checkout::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());

        // The result is delivered while the home screen is paused, then the screen is resumed,
        // matching the order Android uses when it returns to an activity.
        Shopper.homeScreen.pause();
        shadowOf(home).receiveResult(reserve, Activity.RESULT_OK, new Intent());
        Shopper.homeScreen.resume();
        Shopper.await(() -> Shopper.dialog().contains("Delivery slot reserved"));
        // The server records the slot check with status code 2380.
        assertEquals(2380, Shopper.server("cart/deliveryslot/validate").getJSONObject("status").getInt("code"));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Integer division rounds down: an alarm 56.5 minutes ahead gives 56. The 55 to 57 window
        // leaves room for time passing between scheduling and this check.
        long minutes = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000;
        assertTrue("reminder in " + minutes + " min", minutes >= 55 && minutes <= 57);
    }

    @Test
    public void badMobileNumberAndEmptyAddressNamesAreRefused() throws Exception {
        CheckoutActivity checkout = checkout(true);
        chooseSavedAddress(checkout);
        Shopper.await(() -> checkout.findViewById(R.id.next).isEnabled());
        ((EditText) checkout.findViewById(R.id.mobile)).setText("123");
        Shopper.tap(checkout.findViewById(R.id.next));
        // The short number is refused on the device before anything is sent, so the cart state
        // below is still 3.
        assertTrue(Shopper.dialog().contains("Please enter a valid mobile number."));
        assertEquals(3, Shopper.server("cart").getJSONObject("cart").getInt("state"));
        // Dismisses the error so the back press reaches the checkout.
        Shopper.dialogPrimary();

        checkout.onBackPressed();
        Shopper.await(() -> on(checkout, CheckoutAddressFragment.class) && ServerRule.texts(checkout.findViewById(R.id.listview)).contains("Add delivery address"));
        Shopper.tapText(checkout.findViewById(R.id.listview), "Add delivery address");
        Activity form = Robolectric.buildActivity(DeliveryAddressActivity.class, shadowOf(checkout).getNextStartedActivity()).setup().get();
        Shopper.await(() -> form.findViewById(R.id.firstName) != null);
        // Saves with every field empty.
        shadowOf(form).clickMenuItem(R.id.action_save);
        Shopper.await(() -> Shopper.dialog().contains("Please fill in all required fields."));
        // The refused form adds nothing, so only the address posted at the start remains.
        assertEquals(1, Shopper.server("members/address").getJSONArray("addresses").length());
    }

    @Test
    public void itemSoldOutMeanwhileEndsCheckoutWithTheOutOfStockList() throws Exception {
        HomeActivity home = Shopper.withItem("https://shop.example/search/cod", "Cod Fillet", 2);
        // Another shopper's order, made before this member checks out, leaves the cod sold out
        // when checkout begins.
        Shopper.otherShopperOrdersAll(1029, 8);
        CheckoutActivity checkout = checkout(home, "Cod Fillet", true);
        Shopper.await(checkout::isFinishing);
        // -2 is neither RESULT_OK (-1) nor RESULT_CANCELED (0); checkout uses it to report items
        // out of stock.
        assertEquals(-2, shadowOf(checkout).getResultCode());
        Shopper.homeScreen.pause();
        // A fresh intent naming CheckoutActivity stands for the request, and the data comes from
        // the checkout's own result.
        shadowOf(home).receiveResult(new Intent(home, CheckoutActivity.class), -2, shadowOf(checkout).getResultIntent());
        Shopper.homeScreen.resume();
        // The dialog names the removed item alongside the general message checked next.
        Shopper.await(() -> Shopper.dialog().contains("Cod Fillet"));
        assertTrue(Shopper.dialog().contains("These items are out of stock and were removed from your cart."));
    }
}
