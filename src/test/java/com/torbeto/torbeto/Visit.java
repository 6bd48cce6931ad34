/*
 * Drives the real app in Robolectric. open launches StartActivity and builds the HomeActivity it
 * starts. until and tap poll the main looper while moving its clock forward. shown and find read
 * the visible views of the activity and of any dialog in front of it. logIn borrows the app's
 * injected API client through a fragment subclass that is never attached.
 */
package com.torbeto.torbeto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbeto.rmcustomview.RMButton;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.network.Result;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.usecases.start.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Test support for the discovery jobs: the launch (optionally with a link), waits that let the clock run, what is shown. */
public final class Visit {
    private Visit() {
    }

    /** Launches StartActivity as the launcher (uri null) or a tapped link does, and returns the HomeActivity it opens. */
    public static HomeActivity open(String uri) {
        // The local server is started before the app can send its first request.
        ServerRule.server();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = uri == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setup takes StartActivity through create, start and resume. The activity it then starts
        // is only recorded by Robolectric, so the next line builds HomeActivity from that recorded
        // intent.
        Robolectric.buildActivity(StartActivity.class, intent.setClass(app, StartActivity.class)).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The first screen's switch closes the drawer after a short delay; a tap on the menu before then is undone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    /** Runs the main looper, letting its clock move on (for debounced and delayed work), until the condition holds. */
    public static void until(Callable<Boolean> condition) {
        // Each round moves the clock 100 ms so debounced and delayed tasks come due. waitFor also
        // drains, sleeps and gives up after 30 seconds.
        ServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /**
     * Taps the control as a user does: once it is shown and enabled and the lists it sits in have laid out their last
     * change (a row tapped while its list is refilling has no position, and the tap is dropped). The tap happens in the
     * same step as the check, before the looper can deliver anything new.
     */
    public static void tap(Callable<View> control) {
        until(() -> {
            View view = control.call();
            // Walks up the parent chain. Any RecyclerView ancestor with adapter updates or a
            // layout still pending makes this round return false.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v instanceof RecyclerView && (((RecyclerView) v).hasPendingAdapterUpdates() || v.isLayoutRequested())) {
                    return false;
                }
            }
            // A control not yet in the tree, hidden, or disabled just means "keep waiting".
            // isShown also requires every ancestor to be visible.
            if (view == null || !view.isShown() || !view.isEnabled()) {
                return false;
            }
            view.performClick();
            return true;
        });
    }

    /** The visible texts of the activity and of the dialog in front of it. */
    public static List<String> shown(Activity activity) {
        List<String> texts = ServerRule.texts(activity.getWindow().getDecorView());
        // Only the most recent dialog is read, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.addAll(ServerRule.texts(dialog.getWindow().getDecorView()));
        }
        return texts;
    }

    /** The shown view whose text is the given one. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the exact text through contentEquals, so styled text compares by its characters
        // alone. RMButton is matched through its own getText.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view instanceof RMButton && text.contentEquals(((RMButton) view).getText())) {
            return view;
        }
        // Depth first: the first match wins, and a hidden view's whole subtree is skipped by the
        // check above.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs the demo member in through the app's own client (after a launch has built the app's graph). */
    public static void logIn() {
        Api api = new Api();
        TorbetoApp.get().getTorbetoComponent().inject(api);
        // blockingGet waits for the call on this thread. Any result other than Result.Success
        // fails the test with that result in the message.
        Result<?> result = api.client().loginMember("demo@shop.example", "Groceries123").blockingGet();
        if (!(result instanceof Result.Success)) {
            throw new AssertionError("log-in failed: " + result);
        }
    }

    /** Reaches the app's injected Retrofit client. */
    public static class Api extends BaseFragment {
        /**
         * Subclassing BaseFragment only serves to get torbetoApi2 injected by the app's component.
         */
        public com.torbeto.torbeto.network.TorbetoApi2 client() {
            return torbetoApi2;
        }

        @Override
        public String getAnalyticsScreenName() {
            return "test";
        }
    }
}
