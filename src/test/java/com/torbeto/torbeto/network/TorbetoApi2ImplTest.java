/*
 * Exercises the app's Retrofit client against a JsonServer made fresh for each test, whose queued
 * answers are used in the order reply() added them. The client is built with the server's two base
 * URLs and the app's own session manager, so what it stores can be read back through the app.
 * blockingGet makes each call finish before the assertions, and tearDown closes the server.
 */
package com.torbeto.torbeto.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torbeto.torbeto.JsonServer;
import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.network.model.GetMemberResponse;
import com.torbeto.torbeto.utils.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Retrofit client of the app against a local HTTP server: log-in, session storage and expiry. */
@RunWith(RobolectricTestRunner.class)
public class TorbetoApi2ImplTest {
    /**
     * Shared log-in answer; the first test also derives its second answer from it by string
     * replacement.
     */
    private static final String MEMBER = "{\"session\":\"tok-1\",\"status\":{\"code\":1430},"
            + "\"member\":{\"id\":7,\"email\":\"ann@shop.example\",\"first_name\":\"Ann\"}}";
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new KotlinModule());
    private TorbetoApp app;
    private JsonServer server;
    private TorbetoApi2Impl api;

    @Before
    public void setUp() throws Exception {
        app = TorbetoApp.get();
        server = new JsonServer();
        api = new TorbetoApi2Impl(app, server.url() + "api/", server.url() + "self-service/", "1", mapper,
                app.getSessionManager(), new FeatureFlag(FirebaseRemoteConfig.getInstance(), 1));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void logInStoresSessionAndUserThatLaterCallsCarry() {
        // Two answers are queued, for the log-in and then for getMember. The second has an empty
        // session and the first name Annie.
        server.reply(200, MEMBER).reply(200, MEMBER.replace("tok-1", "").replace("Ann\"", "Annie\""));

        assertTrue(api.loginMember("ann@shop.example", "secret").blockingGet() instanceof Result.Success);
        assertTrue(server.requests.get(0).startsWith("POST /api/members/login {"));
        assertTrue(server.requests.get(0).contains("\"password\":\"secret\""));
        // Reads the raw preference to show the token was written to storage, not only held by the
        // client.
        assertEquals("tok-1", app.getSharedPreferences("user_preference", Context.MODE_PRIVATE)
                .getString("app_session", null));
        // A new SessionManager has no memory of its own, so this proves the user was saved to
        // storage.
        assertEquals("Ann", new SessionManager(app, mapper).readUser().getFirstName());

        // An answer with an empty session keeps the stored one; the member it carries replaces the user.
        api.getMember().blockingGet();
        // The second request carried the token saved at log-in in its x-access-token header.
        assertEquals("tok-1", server.lastHeaders.getFirst("x-access-token"));
        assertEquals("tok-1", app.getSession());
        assertEquals("Annie", app.getSessionManager().readUser().getFirstName());
    }

    @Test
    public void unauthorisedAnswerComesBackAsSessionExpiryAndLogsOut() {
        server.reply(200, MEMBER).reply(401, "{\"status\":{\"title\":\"\",\"msg\":\"Session expired\",\"code\":401}}");
        api.loginMember("ann@shop.example", "secret").blockingGet();

        // A 401 answer does not throw; it comes back as Result.Error, and the cast fails with
        // ClassCastException if a Success arrives instead.
        Result<GetMemberResponse> result = api.getMember().blockingGet();
        RequestError error = ((Result.Error<GetMemberResponse>) result).getRequestError();
        assertEquals(401, (int) error.getHttpStatusCode());
        assertEquals("Session expired", error.getBody().getStatus().getMessage());
        // The client alone keeps the member logged in; the log-out happens only when showError
        // handles the error.
        assertTrue(app.isUserLoggedIn());

        NetworkUtils.showError(app, error, null);
        assertFalse(app.isUserLoggedIn());
    }
}
