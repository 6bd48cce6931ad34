/*
 * Static helpers shared by the cart and checkout tests. The launch method starts StartActivity,
 * builds the HomeActivity it asks for and keeps the controller in homeScreen. The signUp method
 * registers a fresh member through AuthActivity, and withItem combines both and then adds a
 * product. The call and server methods reach the local server through ServerRule, by default in
 * the app's current session. The find, first, near and tapText methods walk the view tree depth
 * first. The await and tap methods advance the app by handing conditions to Visit.until.
 */
package com.torbeto.torbeto.usecases.cart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.torbeto.torbeto.ui.views.buttons.ProductGridAddToCartButton;
import com.torbeto.torbeto.usecases.cart.cart_view.CartView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.usecases.start.StartActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/** Test support for the buying jobs: a launched home screen, a new member signed up on the sign-up screen, the server's view. */
public final class Shopper {
    /**
     * Combined with System.nanoTime, this counter gives every sign-up e-mail its own address, both
     * within a run and across runs.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();
    /** The home screen the last launch opened. */
    public static ActivityController<HomeActivity> homeScreen;

    private Shopper() {
    }

    /** Launches the app as the launcher does and returns the home screen it opens, landing page loaded. */
    public static HomeActivity launch(String deepLink, String shown) {
        ServerRule.server();
        Application app = RuntimeEnvironment.getApplication();
        // A null link becomes a MAIN intent aimed at StartActivity, as the launcher sends.
        // Otherwise the helper builds a VIEW intent for the link with no class set.
        Robolectric.buildActivity(StartActivity.class, deepLink == null ? new Intent(Intent.ACTION_MAIN).setClass(app, StartActivity.class)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))).setup();
        // The start screen's forward to the home screen is read from the application shadow, not
        // from the start activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        homeScreen = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = homeScreen.get();
        await(() -> ServerRule.texts(home.getWindow().getDecorView()).contains(shown));
        return home;
    }

    /** A new member's home screen with product tapped taps times into the cart from the screen link opens. */
    public static HomeActivity withItem(String link, String product, int taps) {
        HomeActivity home = launch(link, product);
        signUp();
        // Searches upward from the product name, so the add-to-cart widget found is the one in
        // that product's own card.
        ProductGridAddToCartButton button = near(home.getWindow().getDecorView(), product, ProductGridAddToCartButton.class);
        // The first tap uses addToCartButton. Each later tap uses add, once the quantity shows the
        // count so far. For taps = 3: tap addToCartButton, wait for "1", tap add, wait for "2",
        // tap add. The server should then hold "\"qty\":3,".
        button.addToCartButton.performClick();
        for (int i = 1; i < taps; i++) {
            String shown = String.valueOf(i);
            await(() -> shown.contentEquals(button.quantity.getText()) && button.add.isEnabled());
            button.add.performClick();
        }
        await(() -> server("cart").toString().contains("\"qty\":" + taps + ","));
        return home;
    }

    /** Another member (own session) orders all the stock of an item and leaves the payment page unpaid. */
    public static void otherShopperOrdersAll(long itemId, int stock) throws Exception {
        // A null token opens a new session. The session string from signup is then used for the
        // other calls, which run in checkout order through to placing the order.
        String t = call(null, "POST", "members/signup", "{\"email\":\"other" + System.nanoTime() + "@shop.example\",\"password\":\"Groceries123\"}")
                .getString("session");
        call(t, "PUT", "cart/bulk", "{\"items\":[{\"itemId\":" + itemId + ",\"qty\":" + stock + "}]}");
        call(t, "POST", "checkout/begin", "{}");
        call(t, "POST", "checkout/address", "{\"postcode\":\"560123\",\"street\":\"Ang Mo Kio Avenue 3\",\"mobile_number\":\"98765432\"}");
        // The slot sent back is the server's own defaultSlot, so no slot list needs to be read.
        JSONObject slot = call(t, "GET", "checkout/deliveryslot", null).getJSONObject("defaultSlot");
        call(t, "POST", "checkout/deliveryslot", "{\"dateId\":\"" + slot.get("dateId") + "\",\"hourId\":" + slot.get("hourId") + "}");
        call(t, "POST", "checkout/payment", "{\"payment_method\":2}");
        call(t, "POST", "checkout/placeorder", "{\"type\":2}");
    }

    /** Taps the toolbar's cart icon and lets the drawer slide open (drawing the window runs its animation). */
    public static CartView openCart(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.action_cart);
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // The bitmap is the size of the drawer, so the drawer must already be laid out, because
        // createBitmap rejects zero sizes. Drawing the decor view on every poll advances the slide
        // animation until the drawer is open at END.
        Canvas canvas = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        await(() -> {
            home.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(GravityCompat.END);
        });
        return home.findViewById(R.id.cart);
    }

    /** Signs a new member up on the sign-up screen (its own e-mail, so tests share no cart) and taps OK on the e-mail notice. */
    public static void signUp() {
        Activity auth = Robolectric.buildActivity(AuthActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)).setup().get();
        await(() -> auth.findViewById(R.id.signup) != null);
        View page = auth.findViewById(R.id.signupLayout);
        ((EditText) page.findViewById(R.id.email)).setText("buyer" + COUNT.incrementAndGet() + "." + System.nanoTime() + "@shop.example");
        ((EditText) page.findViewById(R.id.password)).setText("Groceries123");
        page.findViewById(R.id.signup).performClick();
        // Waits for both the login and the e-mail notice, and taps OK only after both are there.
        await(() -> TorbetoApp.get().isUserLoggedIn() && dialog().contains("Verify your e-mail"));
        dialogPrimary();
        // Waits until no dialog is showing, so later dialog() reads start empty.
        await(() -> dialog().isEmpty());
    }

    /** Taps the primary button of the dialog shown last. */
    public static void dialogPrimary() {
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View button = root.findViewById(R.id.primaryButton);
        // Uses primaryButton when it is shown, and otherwise the dialog's vPrimaryButton.
        tap(button.isShown() ? button : root.findViewById(R.id.vPrimaryButton));
    }

    /** Runs the main looper, its clock moving on as real time does (debounces, delays), until cond holds. */
    public static void await(Callable<Boolean> cond) {
        Visit.until(cond);
    }

    /** GET path on the local server in this app's session (the server's own state). */
    public static JSONObject server(String path) {
        return call("GET", path, null);
    }

    /** A call to the local server in this app's session; its JSON answer. */
    public static JSONObject call(String method, String path, String json) {
        return call(TorbetoApp.get().getSessionManager().getSessionToken(), method, path, json);
    }

    /** A call to the local server in the given session (null: a new one); its JSON answer. */
    public static JSONObject call(String token, String method, String path, String json) {
        try {
            // A reply that fails to parse as JSON becomes an AssertionError, so callers need not
            // handle JSONException.
            return new JSONObject(ServerRule.call(token, method, path, json));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view, then lets the frame pass (Butterknife's click handlers take one tap a frame). */
    public static void tap(View view) {
        view.performClick();
        // An always-true condition, so the wait ends after a single pass of Visit.until.
        await(() -> true);
    }

    /** Taps the row showing text (its first clickable ancestor). */
    public static void tapText(View root, String text) {
        View v = find(root, text);
        // Climbs from the text view to its first clickable ancestor. Above the decor view the
        // parent is not a View, so the climb ends at null.
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing to tap showing " + text + " in " + ServerRule.texts(root));
        }
        tap(v);
    }

    /** The texts of the dialog shown last, or an empty list. */
    public static List<String> dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dismissed or missing dialog gives an empty list, which is what lets signUp wait for
        // dialog().isEmpty().
        return d == null || !d.isShowing() ? new java.util.ArrayList<>() : ServerRule.texts(d.getWindow().getDecorView());
    }

    /** Taps the entry of the popup list shown last (a row's "more" menu). */
    public static void pickFromPopup(String entry) {
        try {
            // Popup lists sit in their own windows, outside the activity's decor view.
            // WindowManagerGlobal's private mViews field lists the root views of the process's
            // windows in the order they were added, so the last one is the newest window.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(global);
            ListView list = first((View) roots.get(roots.size() - 1), ListView.class);
            for (int i = 0; i < list.getCount(); i++) {
                // Each row is built fresh from the adapter rather than read with getChildAt, so
                // rows that were never laid out can still match. Every row is cast to TextView.
                View item = list.getAdapter().getView(i, null, list);
                if (entry.contentEquals(((TextView) item).getText())) {
                    list.performItemClick(item, i, i);
                    await(() -> true);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no popup entry " + entry);
    }

    /** The first view of the given class under root whose subtree shows text. */
    public static <T extends View> T near(View root, String text, Class<T> type) {
        View label = find(root, text);
        // Each ancestor's subtree is searched in turn, starting at the label. The first hit is
        // therefore the visible view of that type closest to the label. A missing label skips the
        // loop and ends in the AssertionError.
        for (View v = label; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            T found = first(v, type);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " near " + text);
    }

    public static View find(View root, String text) {
        // Only the TextView's own visibility is checked here. contentEquals compares the text with
        // any CharSequence, including styled text. Children are searched in index order, and the
        // first match is returned.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static <T extends View> T first(View root, Class<T> type) {
        // A view of the right class is returned only if it is itself VISIBLE. Otherwise its
        // children are searched in index order.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = first(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
