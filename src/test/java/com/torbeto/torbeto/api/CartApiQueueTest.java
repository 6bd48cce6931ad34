/*
 * Runs the cart request through a real Volley RequestQueue and HurlStack against JsonServer. A URL
 * rewriter sends the app's configured host to the test server. The success test checks the parsed
 * cart, delivery on the main thread, the request line, a client header, and that the session from
 * the body is stored. The failure test checks the errorCode values the app branches on, and that
 * the error body still parses. Replies are queued before requests are added, since JsonServer
 * answers in order.
 */
package com.torbeto.torbeto.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.androidrm.volley.RequestQueue;
import com.androidrm.volley.error.VolleyError;
import com.androidrm.volley.toolbox.HurlStack;
import com.androidrm.volley.toolbox.Volley;
import com.torbeto.torbeto.JsonServer;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.TestApp;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.models.CartCollectionItems;
import com.torbeto.torbeto.parsers.GenericResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The app's CartApi through the Volley fork's RequestQueue and HurlStack against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class CartApiQueueTest {
    private JsonServer server;
    private RequestQueue queue;

    @Before
    public void setUp() throws Exception {
        // This runs before the queue is built, so the app holds a stored region, as it does after
        // the region picker.
        TorbetoApp app = TestApp.withRegion();
        server = new JsonServer();
        // The app's requests name the API of res/raw/app_config.json; the rewriter sends them to this server.
        queue = Volley.newRequestQueue(app, new HurlStack(
                url -> url.replace("http://localhost:8765/", server.url()), null, "Torbeto/Android test"));
    }

    @After
    public void tearDown() {
        // Each test gets its own server and port, stopped here.
        server.close();
    }

    @Test
    public void cartArrivesParsedOnTheMainThread() {
        server.reply(200, "{\"session\":\"tok-9\",\"status\":{\"code\":2330},"
                + "\"cart\":{\"id\":5,\"items\":[{\"id\":11,\"title\":\"Milk\",\"qty\":2}]}}");
        AtomicReference<CartCollectionItems> cart = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // The success callback records both the thread and the cart. Any error delivery fails the
        // test from inside the callback.
        queue.add(CartApi.getCart(response -> {
            thread.set(Thread.currentThread());
            cart.set(response);
        }, error -> {
            throw new AssertionError(error);
        }));
        // waitFor drains the main looper, where Volley posts its delivery, so the callbacks run
        // inside this wait.
        ServerRule.waitFor(() -> cart.get() != null);

        assertEquals("Milk", cart.get().getItems().get(0).getTitle());
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        // The trailing space comes from JsonServer's record of an empty GET body.
        assertTrue(server.requests.get(0).startsWith("GET /api/cart "));
        assertEquals("Android", server.lastHeaders.getFirst("x-client-identifier"));
        // The session field of the response body becomes the app's session, so parsing the
        // response also changes app state.
        assertEquals("tok-9", TorbetoApp.get().getSession());
    }

    @Test
    public void failuresCarryTheErrorCodeTheAppChecks() {
        // Replies are used in order: the first fail() call gets the 401 and the second gets the
        // 400 with a status body.
        server.reply(401, "{}").reply(400, "{\"status\":{\"title\":\"Cart\",\"msg\":\"Item gone\",\"code\":2364}}");

        assertEquals(-7, fail().errorCode);
        VolleyError refused = fail();
        // NetworkUtils.showError reads the body of -2 and -6 alike.
        assertTrue(Arrays.asList(-2, -6).contains(refused.errorCode));
        // The raw body stays on networkResponse, so the status message can still be parsed from
        // the error.
        assertEquals("Item gone", new GenericResponseParser(refused.networkResponse.data)
                .getParserResponse().getStatus().getMessage());
    }

    private VolleyError fail() {
        AtomicReference<VolleyError> error = new AtomicReference<>();
        queue.add(CartApi.getCart(response -> {
            // A success delivery fails the test, while the error is stored for the caller to
            // inspect.
            throw new AssertionError("delivered " + response);
        }, error::set));
        ServerRule.waitFor(() -> error.get() != null);
        return error.get();
    }
}
