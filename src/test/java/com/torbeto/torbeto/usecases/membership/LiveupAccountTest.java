/*
 * Checks that a subscribed member can cancel the membership and rejoin it from the drawer, and
 * then open a partner perk. Each step is confirmed both on screen and in the stub server's member
 * record, via server("GET", "members"). The loaded helper gates every tap on the page's texts
 * being shown and its loading view being hidden. Dialogs are reached through ShadowDialog's latest
 * dialog, so each one is handled before the next opens.
 */
package com.torbeto.torbeto.usecases.membership;

import static com.torbeto.torbeto.usecases.account.Member.server;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.account.Member;
import com.torbeto.torbeto.usecases.membership.account.LiveupAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveupAccountTest {
    /** Waits until the membership page shows the texts and has stopped loading (what a user waits for before a tap). */
    private static void loaded(Activity page, String... texts) {
        ServerRule.waitFor(() -> {
            // Scrolling to the end on every poll gets lower items laid out, so their texts can be
            // found.
            Member.scrollToEnd(page.getWindow().getDecorView());
            return java.util.Arrays.stream(texts).allMatch(t -> Member.shows(page.getWindow().getDecorView(), t))
                    && !page.findViewById(R.id.loading).isShown();
        });
    }

    @Test
    public void memberCancelsAndRejoinsFromTheDrawer() {
        Member.logIn(Member.DEMO);
        // The subscription is created on the server between two log-ins; the drawer flow starts
        // after the second, once the account is subscribed.
        server("POST", "benefit/subscription");
        Member.logIn(Member.DEMO);
        Member.home().onNavLiveUpClick();
        LiveupAccountActivity page = Member.next(LiveupAccountActivity.class);
        View root = page.getWindow().getDecorView();
        loaded(page, "Unsubscribe");
        assertTrue(ServerRule.texts(root).toString(), Member.shows(root, "$9.90 every month"));
        View button = Visit.find(root, "Unsubscribe");
        // The label itself has no click listener, so the walk climbs to the first ancestor that
        // has one.
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The unsubscribe dialog's primary button confirms the cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.primaryButton).performClick();
        // The cancellation is done only when the server says CANCELLED and the page has reloaded
        // to show the subscribe button.
        ServerRule.waitFor(() -> server("GET", "members").contains("CANCELLED") && page.findViewById(R.id.subscribeButton).isShown()
                && !page.findViewById(R.id.loading).isShown());

        page.findViewById(R.id.subscribeButton).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.positive_button) != null);
        Dialog subscribe = ShadowDialog.getLatestDialog();
        subscribe.findViewById(R.id.positive_button).performClick();
        // The quotes make the match whole-value, so a longer state name that merely contains
        // ACTIVATED does not pass.
        ServerRule.waitFor(() -> server("GET", "members").contains("\"ACTIVATED\""));
        assertTrue(server("GET", "members").contains("\"can_manage_subscription\":true"));

        // The partner perk opens the partner's page with its endpoint, once the rejoined membership's page has loaded.
        loaded(page, "Unsubscribe", "Partner perk");
        View perk = Visit.find(root, "Partner perk");
        while (!perk.hasOnClickListeners()) {
            perk = (View) perk.getParent();
        }
        perk.performClick();
        Member.settle();
        // String.valueOf turns a not-yet-loaded null URL into "null", so the poll keeps waiting
        // instead of throwing.
        ServerRule.waitFor(() -> page.findViewById(R.id.webView) != null
                && String.valueOf(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()).endsWith("/api/page/partner-netflix"));
    }
}
