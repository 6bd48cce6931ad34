/*
 * Gets a member session without the account screens: logIn launches the app as the launcher does,
 * then signs up or logs in through a Retrofit client injected from the app's Dagger component and
 * blocks on the answer, requiring the app to end up logged in. The other helpers build the
 * activities StartActivity starts, read the server with the app's current session, and wait on,
 * scroll or tap what a screen shows, idling the main looper after each action.
 */
package com.torbeto.torbeto.usecases.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.usecases.start.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * Test support for the account jobs: the launch as the launcher does it, a member session made through the app's own
 * Retrofit client from its Dagger graph, and the server's state read back with that session.
 */
public final class Member {
    public static final String DEMO = "demo@shop.example";
    public static final String PASSWORD = "Groceries123";
    /**
     * Appended to nanoTime in new addresses, so two sign-ups in the same nanosecond still get
     * different addresses.
     */
    private static int serial;

    private Member() {
    }

    /** Runs the launch (region chosen) and logs in as the given member, or signs up a new one when email is null. */
    public static String logIn(String email) {
        start(new Intent(Intent.ACTION_MAIN));
        Visit.Api api = new Visit.Api();
        TorbetoApp.get().getTorbetoComponent().inject(api);
        String mail = email != null ? email : "new" + System.nanoTime() + "-" + (++serial) + "@shop.example";
        // An existing member is logged in with PASSWORD, so email must belong to a member with
        // that password; blockingGet waits on this thread for the answer.
        Result<?> result = (email != null ? api.client().loginMember(mail, PASSWORD)
                : api.client().signupMember(mail, PASSWORD, Locale.getDefault())).blockingGet();
        // Success alone is not enough: the app must also report itself logged in, or the test
        // fails.
        if (!(result instanceof Result.Success) || !TorbetoApp.get().isUserLoggedIn()) {
            throw new AssertionError("log-in failed: " + result);
        }
        return mail;
    }

    /** Launches StartActivity with the given intent (the launcher's, or a deep link) and returns what it starts. */
    public static Intent start(Intent intent) {
        ServerRule.server();
        Application app = RuntimeEnvironment.getApplication();
        // setClass changes the given intent itself before StartActivity is built from it.
        Robolectric.buildActivity(StartActivity.class, intent.setClass(app, StartActivity.class)).setup();
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** HomeActivity as StartActivity starts it from the launcher. */
    public static HomeActivity home() {
        // Builds HomeActivity from whatever intent StartActivity started, without checking its
        // class.
        return Robolectric.buildActivity(HomeActivity.class, start(new Intent(Intent.ACTION_MAIN))).setup().get();
    }

    /** The next activity the app started, of the given class, created and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Compares class names and fails with the started intent when the app started something
        // else.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The server's answer to a call with the app's current session. */
    public static String server(String method, String path) {
        return server(method, path, null);
    }

    /** The same with a JSON body. */
    public static String server(String method, String path, String json) {
        // Uses the session the app holds now, so the answer reflects the app's own session.
        return ServerRule.call(TorbetoApp.get().getSession(), method, path, json);
    }

    /** Waits until the screen shows all the texts; on a time-out the failure lists what it shows. */
    public static void waitShows(View root, String... texts) {
        try {
            ServerRule.waitFor(() -> ServerRule.texts(root).containsAll(java.util.Arrays.asList(texts)));
        } catch (AssertionError e) {
            throw new AssertionError("screen shows " + ServerRule.texts(root), e);
        }
    }

    /** Lets animations and delayed posts (drawer, reveal) run. */
    public static void settle() {
        // Forty steps of 50 ms advance the main looper's clock by two seconds in all, running what
        // falls due at each step.
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /** Scrolls every list on the screen to its end, so its last rows are laid out. */
    public static void scrollToEnd(View view) {
        // Each RecyclerView with an adapter is scrolled to its last item, then every child is
        // visited depth-first, so nested lists are reached too.
        if (view instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) view).getAdapter() != null) {
            ((android.support.v7.widget.RecyclerView) view).scrollToPosition(((android.support.v7.widget.RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollToEnd(((ViewGroup) view).getChildAt(i));
        }
        // Idles at every view visited, so each scroll is laid out before the caller reads the
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static boolean shows(View root, String text) {
        return ServerRule.texts(root).contains(text);
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The visible view whose text is the given one, clicked. */
    public static void click(View root, String text) {
        View v = Visit.find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + " in " + ServerRule.texts(root));
        }
        // Unlike Flow.tap, this clicks the view itself, so a list's item-click listener is not
        // reached.
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
