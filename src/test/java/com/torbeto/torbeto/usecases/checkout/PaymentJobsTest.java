/*
 * Exercises the checkout's payment step end to end. Each test signs up a member, prepares the
 * checkout through Buyer's server calls, opens CheckoutActivity directly and drives it by view id
 * and text. Placing the order moves to PaymentActivity, whose WebView post or load Buyer.browse
 * replays. After that, the success or repay screen must have been started. Server state is checked
 * through Buyer.call after each step, and the dialog helpers find a shown dialog by its text and
 * press its buttons.
 */
package com.torbeto.torbeto.usecases.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.OrderSuccessActivity;
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** Payment step, card encryption and placing the order, from the checkout screen the cart's Checkout button opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Buyer.Posting.class, qualifiers = "w411dp-h1600dp")
public class PaymentJobsTest {

    private static CheckoutActivity checkout() {
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)).setup().get();
        // The checkout opens either on the payment step or on review, depending on what the server
        // already holds; either text means it has loaded.
        ServerRule.waitFor(() -> Buyer.shows(checkout, "Add a new card") || Buyer.shows(checkout, "Review your order"));
        return checkout;
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Runs the work the edit posted before the next field is typed.
        Buyer.settle();
    }

    /** Taps the second button of the dialog shown. */
    static Dialog dialog(String title) {
        // Returns the first dialog that is still showing and has the given text anywhere in its
        // window, or null, so the call can sit inside waitFor.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Visit.find(d.getWindow().getDecorView(), title) != null) {
                return d;
            }
        }
        return null;
    }

    static void dialogSecondary(Dialog dialog) {
        // The dialog layout has two possible secondary buttons, and whichever is shown gets the
        // click.
        android.view.View button = dialog.findViewById(R.id.secondaryButton);
        (button.isShown() ? button : dialog.findViewById(R.id.vSecondaryButton)).performClick();
        Buyer.settle();
    }

    @Test
    public void couponThenCreditsThenPayPalGoesToReview() throws Exception {
        Buyer.signUp();
        Buyer.readyToPay(1024, 3);
        CheckoutActivity checkout = checkout();

        ((EditText) checkout.findViewById(R.id.promoCode)).setText("WELCOME5");
        checkout.findViewById(R.id.promoApply).performClick();
        ServerRule.waitFor(() -> Buyer.shows(checkout, "Discount applied"));
        // The coupon took 5.00 off the cart on the server.
        assertEquals(5.0, Buyer.call("GET", "cart", null).getJSONObject("cart").getJSONObject("total").getDouble("discount"), 0.001);

        // Coupon and credits can't be combined, so ticking credits brings up the choice dialog.
        checkout.findViewById(R.id.applyCreditsCheckbox).performClick();
        ServerRule.waitFor(() -> dialog("Only one discount can be used") != null);
        // The secondary button chooses credits over the coupon: afterwards the 10.00 invitation
        // credits are reserved and the discount is back to 0.
        dialogSecondary(dialog("Only one discount can be used"));
        ServerRule.waitFor(() -> Buyer.call("GET", "cart", null).getJSONObject("cart").getJSONObject("credit").getDouble("reserved_amount") == 10.0);
        assertEquals(0.0, Buyer.call("GET", "cart", null).getJSONObject("cart").getJSONObject("total").getDouble("discount"), 0.001);

        // Picks PayPal by its label; next then saves it, and the server records payment method 2.
        Buyer.click(checkout, "PayPal");
        checkout.findViewById(R.id.next).performClick();
        ServerRule.waitFor(() -> Buyer.shows(checkout, "Review your order"));
        assertEquals(2, Buyer.call("GET", "checkout/payment", null).getInt("payment_method"));
    }

    /** Types a new card on the payment step, goes on to review, places the order: the payment screen, its form posted. */
    private static PaymentActivity payWithNewCard(String number) throws Exception {
        CheckoutActivity checkout = checkout();
        Buyer.click(checkout, "Add a new card");
        type(checkout, R.id.number, number);
        type(checkout, R.id.cvv, "123");
        type(checkout, R.id.name, "Ann Lee");
        checkout.findViewById(R.id.expiry).performClick();
        // The expiry picker opens as a dialog, and the latest dialog shown is that picker.
        Dialog expiry = ShadowDialog.getLatestDialog();
        ((antistatic.spinnerwheel.AbstractWheel) expiry.findViewById(R.id.year)).setCurrentItem(2);
        // Done applies the wheel's year to the form.
        expiry.findViewById(R.id.done).performClick();
        Buyer.settle();
        // The first next saves the card and moves to review; the second one places the order.
        checkout.findViewById(R.id.next).performClick();
        ServerRule.waitFor(() -> Buyer.shows(checkout, "Review your order"));
        assertTrue(Buyer.call("GET", "checkout/payment", null).getBoolean("newCard"));
        checkout.findViewById(R.id.next).performClick();
        PaymentActivity pay = Buyer.next(checkout, PaymentActivity.class);
        // The card path posts a form to the WebView, so the wait is on the Posting shadow rather
        // than on a loaded URL.
        ServerRule.waitFor(() -> ((Buyer.Posting) Shadow.extract(pay.findViewById(R.id.webview))).postedUrl != null);
        return pay;
    }

    @Test
    public void newCardIsEncryptedThenPaidOnTheGatewayPage() throws Exception {
        Buyer.signUp();
        Buyer.readyToPay(1011, 4);
        PaymentActivity pay = payWithNewCard("4111111111111111");
        // The server opened the token with the gateway's private key: the card it holds came encrypted.
        JSONObject order = Buyer.call("GET", "checkout/orders/last", null).getJSONObject("order");
        // The server shows the card masked to its first six and last four digits, followed by the
        // holder's name.
        assertEquals("411111******1111 Ann Lee", order.getString("card_number") + " " + order.getString("card_holder"));
        String form = Buyer.browse((WebView) pay.findViewById(R.id.webview));
        // The form posted to the gateway page carries the CVV typed earlier.
        assertTrue(form, form.contains("card_cvn=123"));
        Buyer.next(pay, OrderSuccessActivity.class);
        assertEquals("Confirmed", Buyer.call("GET", "checkout/orders/last", null).getJSONObject("order").getString("status"));
    }

    @Test
    public void aDeclinedCardLeavesTheOrderUnpaidAndOffersRepay() throws Exception {
        Buyer.signUp();
        Buyer.readyToPay(1009, 3);
        // The same number unpaidOrder uses, which the server declines on the gateway page.
        PaymentActivity pay = payWithNewCard("4000000000000002");
        Buyer.browse((WebView) pay.findViewById(R.id.webview));
        // The decline's redirect starts the repay screen, and the order stays Payment pending.
        Buyer.next(pay, com.torbeto.torbeto.usecases.checkout.payment.repay.RepayActivity.class);
        JSONObject order = Buyer.call("GET", "checkout/orders/last", null).getJSONObject("order");
        assertEquals("Payment pending", order.getString("status"));
    }

    @Test
    public void placeOrderWithPayPalShowsTheConfirmation() throws Exception {
        Buyer.signUp();
        Buyer.readyToPay(1016, 2);
        // PayPal is set on the server before the screen opens, so one next places the order.
        Buyer.call("POST", "checkout/payment", "{\"payment_method\":2}");
        CheckoutActivity checkout = checkout();
        checkout.findViewById(R.id.next).performClick();
        PaymentActivity pay = Buyer.next(checkout, PaymentActivity.class);
        // PayPal loads a URL rather than posting a form.
        ServerRule.waitFor(() -> org.robolectric.Shadows.shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        Buyer.browse((WebView) pay.findViewById(R.id.webview));
        OrderSuccessActivity done = Buyer.next(pay, OrderSuccessActivity.class);
        ServerRule.waitFor(() -> Buyer.shows(done, "Thank you! Your order is placed."));
        assertEquals("Confirmed", Buyer.call("GET", "checkout/orders/last", null).getJSONObject("order").getString("status"));
    }

    @Test
    public void anInvalidCouponIsRefusedWithTheServersMessage() throws Exception {
        Buyer.signUp();
        Buyer.readyToPay(1009, 2);
        CheckoutActivity checkout = checkout();
        ((EditText) checkout.findViewById(R.id.promoCode)).setText("NOPE");
        checkout.findViewById(R.id.promoApply).performClick();
        ServerRule.waitFor(() -> Buyer.shows(checkout, "The code NOPE is not valid."));
        // A refused code leaves no discount code on the cart.
        assertTrue(Buyer.call("GET", "cart", null).getJSONObject("cart").getJSONObject("total").isNull("discount_code"));
    }

    @Test
    public void anOrderRefusedWhenPlacedShowsTheServersMessageThenEndsThePayment() throws Exception {
        Buyer.signUp();
        Buyer.readyToPay(1016, 2);
        Buyer.call("POST", "checkout/payment", "{\"payment_method\":2}");
        CheckoutActivity checkout = checkout();
        // Empties the cart behind the open screen, so the server refuses to place the order.
        Buyer.call("PUT", "cart/bulk", "{\"items\":[{\"itemId\":1016,\"qty\":0}]}");
        Visit.tap(() -> checkout.findViewById(R.id.next));
        PaymentActivity pay = Buyer.next(checkout, PaymentActivity.class);
        // The server's refusal arrives as a dialog over the payment screen.
        ServerRule.waitFor(() -> dialog("Your cart is empty.") != null);
        Visit.tap(() -> dialog("Your cart is empty.").findViewById(R.id.primaryButton));
        ServerRule.waitFor(pay::isFinishing);
        // -2 is the result code the payment screen ends with after the refusal.
        assertEquals(-2, org.robolectric.Shadows.shadowOf(pay).getResultCode());
    }
}
