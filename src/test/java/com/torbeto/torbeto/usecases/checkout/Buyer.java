/*
 * Drives the app under Robolectric against the local test server, so checkout tests start from
 * real server state. signUp launches StartActivity and registers a fresh member through the app's
 * injected client, and later calls reuse the app's session. That makes signUp a precondition for
 * the rest. readyToPay, paidOrder and unpaidOrder build on each other through those server calls.
 * browse stands in for a WebView: it replays what the Posting shadow captured against the server
 * and hands the redirect back to the app's WebViewClient. The remaining helpers find and click
 * views, and settle advances the main looper.
 */
package com.torbeto.torbeto.usecases.checkout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.usecases.account.Member;
import com.torbeto.torbeto.usecases.checkout.payment.card_encryption.Card;
import com.torbeto.torbeto.usecases.checkout.payment.card_encryption.Encrypter;
import com.torbeto.torbeto.usecases.start.StartActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Test support for the payment and order jobs: the launch, a new member signed up through the app's own client
 * (own cart and orders), checkout state made through the server's HTTP API, and the browser's part of a payment page.
 */
public final class Buyer {
    /**
     * Appended to each sign-up address alongside nanoTime, so two sign-ups in the same nanosecond
     * still get different addresses. Being static, it keeps counting across every test in one JVM.
     */
    private static int serial;

    private Buyer() {
    }

    /** Launches the app and signs a new member up through its Dagger-injected client; 10.00 credits come by invitation. */
    public static void signUp() throws ReflectiveOperationException {
        // Sets ButterKnife's static debounce flag back to true by reflection. While that flag is
        // false, debounced click listeners ignore taps, and the flag outlives a single test
        // because it is static.
        java.lang.reflect.Field taps = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true); // re-enabled by a task posted on a previous test's looper, which never runs
        ServerRule.server();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).setClass(app, StartActivity.class)).setup();
        // Takes StartActivity's own launch off the queue, so a later next() or
        // getNextStartedActivity call doesn't see a stale intent.
        shadowOf(app).getNextStartedActivity();
        Visit.Api api = new Visit.Api();
        // Visit.Api is filled by the app's Dagger component, so the sign-up uses the same client
        // and session as the screens.
        TorbetoApp.get().getTorbetoComponent().inject(api);
        String mail = "payer" + System.nanoTime() + "-" + (++serial) + "@shop.example";
        // blockingGet waits for the sign-up to finish, so the logged-in check below sees its
        // outcome.
        Result<?> result = api.client().signupMember(mail, "Groceries123", Locale.getDefault()).blockingGet();
        // Requires both a Success result and a logged-in app, because every later server call
        // relies on that session.
        if (!(result instanceof Result.Success) || !TorbetoApp.get().isUserLoggedIn()) {
            throw new AssertionError("sign-up failed: " + result);
        }
        // Redeems the invitation token through the server API; these are the credits the checkout
        // test later sees reserved as 10.0.
        call("POST", "referral", "{\"referral_token\":\"MEITAN10\"}");
    }

    /**
     * Address, cart (item id, qty pairs) and a delivery slot, as the steps before payment leave them. The slot is the
     * first free one of the second delivery day: an order for the first day's morning can no longer be amended late in
     * the evening.
     */
    public static void readyToPay(long... itemQty) throws Exception {
        // The address is created first because its server id, read from the answer's address
        // object, is what the checkout is pointed at.
        JSONObject address = call("POST", "members/address", "{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"street\":\"Clementi Road\","
                + "\"building_no\":\"21\",\"postcode\":\"129588\",\"city\":\"Singapore\",\"mobile_number\":\"98765432\"}");
        JSONArray items = new JSONArray();
        // Reads itemQty as flat pairs: readyToPay(1021, 2, 1026, 1) puts item 1021 twice and item
        // 1026 once. An odd count throws on the last index.
        for (int i = 0; i < itemQty.length; i += 2) {
            items.put(new JSONObject().put("itemId", itemQty[i]).put("qty", itemQty[i + 1]));
        }
        // Sets the cart in one bulk PUT before checkout/begin, so the checkout starts with exactly
        // these items.
        call("PUT", "cart/bulk", new JSONObject().put("items", items).toString());
        call("POST", "checkout/begin", "{}");
        call("POST", "checkout/address", new JSONObject().put("id", address.getJSONObject("address").get("id"))
                .put("mobile_number", "98765432").toString());
        // Index 1 picks the second day of the delivery matrix, for the reason given in the method
        // comment.
        JSONObject day = call("GET", "checkout/deliveryslot", null).getJSONArray("deliveryMatrix").getJSONObject(1);
        JSONArray slots = day.getJSONArray("slots");
        int slot = 0;
        // Takes the first slot whose available count isn't zero. If the day has none, the index
        // runs off the end and getJSONObject throws a JSONException.
        while (slots.getJSONObject(slot).getInt("available") == 0) {
            slot++;
        }
        call("POST", "checkout/deliveryslot", new JSONObject().put("dateId", day.get("dateId"))
                .put("hourId", slots.getJSONObject(slot).get("hourId")).toString());
    }

    /** A placed order paid by PayPal (its page visited as a browser would); its public id. */
    public static String paidOrder(long... itemQty) throws Exception {
        readyToPay(itemQty);
        // payment_method 2 is the value the checkout test reads back after picking PayPal.
        call("POST", "checkout/payment", "{\"payment_method\":2}");
        // Placing the order answers with the payment page's URL. One request to it, as a browser
        // would make, leaves the order in the Confirmed status the tests read back.
        String url = call("POST", "checkout/placeorder", "{}").getJSONObject("action_to_take").getString("url");
        ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        // The public id is whatever follows order= in that URL; adding 6, the length of "order=",
        // skips the key, so ...?order=A12 gives A12.
        return url.substring(url.indexOf("order=") + 6);
    }

    /** A placed order whose new card the bank declined on the gateway page: unpaid. Its public id. */
    public static String unpaidOrder(long... itemQty) throws Exception {
        readyToPay(itemQty);
        // Walks the gateway configuration down to the first step of the new-card workflow to get
        // the public key that cards are encrypted with.
        String key = call("GET", "checkout/payment_gateways", null).getJSONObject("paymentGateways").getJSONObject("card")
                .getJSONObject("workflows").getJSONObject("NEW_CREDIT_CARD").getJSONArray("steps").getJSONObject(0).getString("publicKey");
        // The card is encrypted here with that key, so only the token is sent to the server.
        String token = new Encrypter(key).encrypt(new Card.Builder(new java.util.Date()).number("4000000000000002").cvc("123")
                .expiryMonth("12").expiryYear("2030").holderName("Ann Lee").build().toString());
        // Selects card payment (method 1) with a new card; iin is the first six digits of the card
        // encrypted above.
        call("POST", "checkout/payment", "{\"payment_method\":1,\"newCard\":true,\"iin\":\"400000\"}");
        // The token travels with placeorder, and the answer's form_params carry the order id the
        // gateway form needs.
        String order = call("POST", "checkout/placeorder", new JSONObject().put("credit_card_token", token).toString())
                .getJSONObject("action_to_take").getJSONObject("form_params").getString("order");
        // Posts the gateway form directly in place of the page; redirects are not followed, so
        // only the gateway itself is called.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + ServerRule.PORT + "/api/payment/gateway").openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("order=" + order + "&cardNumber=4000000000000002").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer; the body isn't needed.
        c.getResponseCode();
        return order;
    }

    /** A call to the local server in the app's session; the parsed JSON answer. */
    public static JSONObject call(String method, String path, String json) {
        try {
            // Member.server returns the raw body; an answer that isn't JSON becomes an
            // AssertionError, so the test fails at the call that went wrong.
            return new JSONObject(Member.server(method, path, json));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The browser's part of a payment page: under Robolectric a WebView loads nothing, so this sends what the app
     * asked the WebView to load (the form it posted, or the URL) to the local server, and hands the URL the page
     * redirects to to the app's WebViewClient, as a browser starting that page would.
     */
    public static String browse(WebView webView) throws Exception {
        // Posting holds what postUrl received. This only works when the test names that shadow in
        // @Config.
        Posting shadow = Shadow.extract(webView);
        // A pending post wins over a plain load: if the app posted since the last browse, its
        // bytes and URL are used; otherwise the last loaded URL is used with no body.
        byte[] form = shadow.postedUrl != null ? shadow.postData : null;
        String url = form != null ? shadow.postedUrl : shadow.getLastLoadedUrl();
        // Clears the post, so the next browse on the same WebView falls back to the last loaded
        // URL unless the app posts again.
        shadow.postedUrl = null;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects stay off so the Location header can be handed to the app rather than followed
        // here.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form);
            }
        }
        // Reads the answer to completion before its headers are used.
        read(c);
        String next = c.getHeaderField("Location");
        // The app's WebViewClient decides from this URL where to go next, e.g.
        // OrderSuccessActivity or RepayActivity. getHeaderField gives null when the server sent no
        // Location.
        webView.getWebViewClient().onPageStarted(webView, next, null);
        // Returns the posted form as text so a test can check its fields, or an empty string after
        // a plain load.
        return new String(form == null ? new byte[0] : form, StandardCharsets.UTF_8);
    }

    private static String read(HttpURLConnection c) throws java.io.IOException {
        // HttpURLConnection throws from getInputStream on error codes, so those answers come from
        // getErrorStream, which is null when there is no body.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** The next activity the given one started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be claimed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Matches by class name, so the intent must name its component explicitly; a null intent
        // means nothing was started.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        // setup runs create, start and resume, then makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static boolean shows(Activity activity, String text) {
        // Looks for the text among what ServerRule.texts gathers from the whole window, dialogs
        // excluded.
        return ServerRule.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The visible view showing exactly this text, clicked. */
    public static void click(Activity activity, String text) {
        View v = Visit.find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + ServerRule.texts(activity.getWindow().getDecorView()));
        }
        // Climbs to the nearest clickable ancestor, since the text usually sits in a plain view
        // inside a clickable row. It stops at the root when nothing is clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the looper so the work the click posted has happened by the time click returns.
        settle();
    }

    /** Runs the main looper half a second on (layout passes and animations are delayed tasks there). */
    public static void settle() {
        // idleFor moves the paused looper's clock forward and runs every task due within those 500
        // ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** A WebView that keeps the form the app posts (Robolectric's WebView drops it); tests name it in @Config(shadows). */
    @Implements(WebView.class)
    public static class Posting extends ShadowWebView {
        /**
         * Set by postUrl and cleared by browse; postData is read only while postedUrl isn't null.
         */
        String postedUrl;
        byte[] postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postData = data;
        }
    }
}
