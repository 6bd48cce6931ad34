/*
 * Tests what happens after an order is placed, running each screen under Robolectric with the
 * Buyer.Posting shadow on a tall screen. Each test first signs a buyer up, then builds an order
 * through Buyer helpers, drives the activity under test and checks two things: the text on screen,
 * polled with ServerRule.waitFor, and the server's own record of the order or cart, fetched with
 * Buyer.call. Home-screen routing is tested through homeOpens and amendingOneMore, which run
 * HomeActivity until it starts its next activity, take that intent and tear home down. The target
 * activity is then built from that intent, so the test fails if home routes elsewhere.
 */
package com.torbeto.torbeto.usecases.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.app.TestTorbetoApp;
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.OrderSuccessActivity;
import com.torbeto.torbeto.usecases.checkout.payment.process_payment.PaymentActivity;
import com.torbeto.torbeto.usecases.checkout.payment.repay.RepayActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.usecases.order_amend.OrderAmendActivity;
import com.torbeto.torbeto.usecases.orderhistory.OrderHistoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.plugins.RxJavaPlugins;

/** After the order is placed: confirmation, repay, history, detail, reorder and amendment. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Buyer.Posting.class, qualifiers = "w411dp-h1600dp")
public class OrderJobsTest {

    /** The home screen (its checks on resume run, not drawn), shut again once it has started the screen it opens: the next one. */
    private static Intent homeOpens(Intent intent) {
        // Not made visible: laying the landing page out under Robolectric trips its carousel (see the report).
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).create().start().postCreate(null).resume();
        // peekNextStartedActivity leaves the queued intent in place, so getNextStartedActivity can
        // still take it once home has started something.
        ServerRule.waitFor(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // The intent has already been taken off the shadow's queue, so it is still returned after
        // home is destroyed.
        home.pause().stop().destroy();
        return next;
    }

    /**
     * The activity gets no order id extra, so it opens on the list of orders; setup runs it
     * through to a visible, resumed state.
     */
    private static OrderHistoryActivity history() {
        OrderHistoryActivity history = Robolectric.buildActivity(OrderHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class)).setup().get();
        // Buyer.settle runs before returning, so callers start from the screen after that step.
        Buyer.settle();
        return history;
    }

    /** What PaymentActivity hands the confirmation when no membership started. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static java.io.Serializable noShow() throws Exception {
        // Looks up the nested enum by its binary name with '$' and returns its NO_SHOW constant.
        // The raw Class cast lets Enum.valueOf accept a type known only at runtime, hence the
        // suppressed warnings. A renamed enum or constant throws here rather than failing later in
        // the test.
        return Enum.valueOf((Class) Class.forName(OrderSuccessActivity.class.getName() + "$MembershipSubscriptionState"), "NO_SHOW");
    }

    private static JSONObject order(String id) throws Exception {
        // Fetches the order from the server with no request body and returns its "order" object; a
        // missing key throws JSONException.
        return Buyer.call("GET", "checkout/orders/" + id, null).getJSONObject("order");
    }

    @Test
    public void confirmationShowsTotalAndSlotAndDoneReturns() throws Exception {
        Buyer.signUp();
        String id = Buyer.paidOrder(1016, 2);
        Activity done = Robolectric.buildActivity(OrderSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderSuccessActivity.class).putExtra("ARG_MEMBERSHIP_SUBSCRIBE_SUCCESS",
                        noShow())).setup().get();
        // The total is polled because it appears only after the screen loads its data.
        ServerRule.waitFor(() -> Buyer.shows(done, "$16.20"));
        done.findViewById(R.id.done).performClick();
        // Tapping Done must finish the screen with RESULT_OK, not just close it.
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        assertTrue(done.isFinishing());
        // The server record is checked last, after the UI path has run.
        assertEquals("Confirmed", order(id).getString("status"));
    }

    @Test
    public void unpaidOrderIsRepaidFromTheHomeScreen() throws Exception {
        Buyer.signUp();
        String id = Buyer.unpaidOrder(1020, 1);
        // The repay screen is built from whatever home started, so this also checks that home
        // routes an unpaid order to repay.
        RepayActivity repay = Robolectric.buildActivity(RepayActivity.class,
                homeOpens(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class))).setup().get();
        ServerRule.waitFor(() -> Buyer.shows(repay, "PayPal"));
        assertTrue(Buyer.shows(repay, "The payment for order " + id + " did not go through. Please pay again to keep your delivery slot."));
        android.widget.ExpandableListView list = repay.findViewById(R.id.paymentPickerList);
        // getChildAt indexes visible rows only, so the adapter position is the first visible
        // position plus the child index. For example, first visible 3 and PayPal at child 1 clicks
        // position 4.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Visit.find(list.getChildAt(i), "PayPal") != null) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        // Lets the selection take effect before Repay is tapped.
        Buyer.settle();
        repay.findViewById(R.id.repayButton).performClick();

        PaymentActivity pay = Buyer.next(repay, PaymentActivity.class);
        // Buyer.browse needs a URL already loaded into the WebView, so the test waits for the
        // first load request.
        ServerRule.waitFor(() -> shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        Buyer.browse((WebView) pay.findViewById(R.id.webview));
        Buyer.next(pay, OrderSuccessActivity.class);
        // Reaching OrderSuccessActivity is not enough: the server must also mark the order
        // Confirmed.
        assertEquals("Confirmed", order(id).getString("status"));
    }

    @Test
    public void historyListsTheOrdersAndTheDetailShowsTheItems() throws Exception {
        Buyer.signUp();
        String id = Buyer.paidOrder(1013, 2);
        OrderHistoryActivity history = history();
        // The list shows order ids, and tapping that text opens the order's detail in the same
        // activity.
        ServerRule.waitFor(() -> Buyer.shows(history, id));
        Buyer.click(history, id);
        ServerRule.waitFor(() -> Buyer.shows(history, "Oat Milk"));
        assertTrue(Buyer.shows(history, "Order " + id));
        // The member holds credits, but this order used none.
        ServerRule.waitFor(() -> Buyer.shows(history, history.getString(R.string.total_label)));
        // The credits line is checked only after the total label is shown, so its absence is not
        // asserted before the detail has drawn.
        assertFalse(Buyer.shows(history, history.getString(R.string.credits_used)));
    }

    @Test
    public void reorderPutsEveryItemInTheCart() throws Exception {
        Buyer.signUp();
        String id = Buyer.paidOrder(1021, 2, 1026, 1);
        // Opens the detail directly by passing the order id extra, skipping the list.
        OrderHistoryActivity detail = Robolectric.buildActivity(OrderHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class).putExtra("args_order_id", id)).setup().get();
        ServerRule.waitFor(() -> Buyer.shows(detail, "English Breakfast Tea"));
        detail.findViewById(R.id.addAllToCart).performClick();
        ServerRule.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Reorder must hand over to a screen asked to open the cart.
        assertTrue(next.getBooleanExtra("open_cart", false));
        // The server's cart, not only the UI, must hold exactly two item entries after reorder.
        assertEquals(2, Buyer.call("GET", "cart", null).getJSONObject("cart").getJSONArray("items").length());
    }

    /** The order's amend screen, reached from its detail via home, with one more Cheddar Cheese added and the new total shown. */
    private static ActivityController<OrderAmendActivity> amendingOneMore(String id) {
        // The user came from home (singleTask): the order detail's "Update order" hands it a new intent.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).create().start().postCreate(null).resume();
        // The detail is built while home is still resumed, so home can receive the detail's intent
        // as a new intent.
        OrderHistoryActivity detail = Robolectric.buildActivity(OrderHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class).putExtra("args_order_id", id)).setup().get();
        ServerRule.waitFor(() -> Buyer.shows(detail, "Cheddar Cheese") && detail.findViewById(R.id.updateOrderButton).isShown());
        detail.findViewById(R.id.updateOrderButton).performClick();
        home.newIntent(shadowOf(detail).getNextStartedActivity());
        // Same capture pattern as homeOpens: wait, take the started intent, then tear home down.
        ServerRule.waitFor(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        home.pause().stop().destroy();
        // Fails with the wrong class name if home routes the update somewhere other than the amend
        // screen.
        assertEquals(OrderAmendActivity.class.getName(), next.getComponent().getClassName());
        // The controller, not just the activity, is returned so callers can drive its lifecycle
        // later.
        ActivityController<OrderAmendActivity> controller = Robolectric.buildActivity(OrderAmendActivity.class, next).setup();
        OrderAmendActivity amend = controller.get();
        ServerRule.waitFor(() -> Buyer.shows(amend, "Cheddar Cheese"));
        ((com.torbeto.torbeto.ui.views.buttons.ProductGridAddToCartButton) amend.findViewById(R.id.button)).add.performClick();
        Buyer.settle();
        // The new total is the signal that the added unit was applied on screen.
        ServerRule.waitFor(() -> Buyer.shows(amend, "$15.80"));
        return controller;
    }

    @Test
    public void amendingAPlacedOrderChangesItsItems() throws Exception {
        Buyer.signUp();
        String id = Buyer.paidOrder(1015, 1);
        OrderAmendActivity amend = amendingOneMore(id).get();
        amend.findViewById(R.id.confirmUpdateOrder).performClick();
        // Polls the server until the first line's qty reaches 2, the original plus the one added.
        ServerRule.waitFor(() -> order(id).getJSONArray("items").getJSONObject(0).getInt("qty") == 2);
        ServerRule.waitFor(() -> Buyer.shows(amend, "Your order is updated"));
    }

    @Test
    public void leavingTheAmendScreenWhileTheUpdateIsSentDoesNotCrash() throws Exception {
        Buyer.signUp();
        String id = Buyer.paidOrder(1015, 1);
        ActivityController<OrderAmendActivity> amend = amendingOneMore(id);
        // Sends the update; everything after this depends on the reply not yet being delivered.
        amend.get().findViewById(R.id.confirmUpdateOrder).performClick();
        // The submit screen comes up and sends the update; the server takes it and the answer waits on the main
        // looper, which does not run until the user has left.
        amend.get().getSupportFragmentManager().executePendingTransactions();
        // Polls without running the main looper, so the server's answer stays queued. It waits
        // until I/O has ended and the server shows qty 2.
        ServerRule.waitWithoutLooper(() -> TestTorbetoApp.ioEnded() && order(id).getJSONArray("items").getJSONObject(0).getInt("qty") == 2);
        // A one-element array lets the lambda record the error.
        Throwable[] crash = new Throwable[1];
        RxJavaPlugins.setErrorHandler(e -> crash[0] = e); // what Rx cannot deliver: on a device, the app dies of it
        try {
            // Tearing the screen down first and then settling delivers the queued answer to a
            // destroyed screen, which is the case under test.
            amend.pause().stop().destroy();
            Buyer.settle();
        } finally {
            // Restored in finally so later tests get Rx's default error handling even if teardown
            // throws.
            RxJavaPlugins.setErrorHandler(null);
        }
        if (crash[0] != null) {
            // The captured error is rethrown as the cause, so its stack trace shows in the
            // failure.
            throw new AssertionError("the app crashed", crash[0]);
        }
    }
}
