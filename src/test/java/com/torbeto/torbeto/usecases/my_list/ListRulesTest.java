/*
 * Backs the list rules with two flows through the drawer's lists screen. The first checks that the
 * default list's row hides its menu, and that the create dialog's save cannot add an unnamed list:
 * the server's lists must equal a snapshot taken before. The second ends the session on the server
 * and taps a list. The app must then show the session-expired dialog, log the user out and start
 * AuthActivity.
 */
package com.torbeto.torbeto.usecases.my_list;

import static com.torbeto.torbeto.usecases.account.Member.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.usecases.account.Member;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rules the list jobs rest on: a list needs a name, a default list has no menu, an ended session leads to log-in. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    @Test
    public void aListNeedsANameAndTheDefaultListCannotBeChanged() {
        Member.logIn(Member.DEMO);
        HomeActivity home = Member.home();
        home.onNavListsClick();
        Member.waitShows(home.getWindow().getDecorView(), "Past purchases");
        // The row found through AllListsTest.row must have its more button GONE, not just hidden.
        assertEquals(View.GONE, AllListsTest.row(home, "Past purchases").findViewById(R.id.more_button).getVisibility());

        // The server's lists are kept as a snapshot to compare after the unnamed save.
        String before = server("GET", "lists");
        home.findViewById(R.id.create_new_list).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With an empty title, save must be disabled.
        assertFalse(dialog.findViewById(R.id.save).isEnabled());
        // Clicking it anyway must leave the server's lists unchanged.
        dialog.findViewById(R.id.save).performClick();
        ServerRule.waitFor(() -> true);
        assertEquals(before, server("GET", "lists"));
    }

    @Test
    public void anEndedSessionSendsTheUserToLogIn() {
        Member.logIn(Member.DEMO);
        HomeActivity home = Member.home();
        home.onNavListsClick();
        Member.waitShows(home.getWindow().getDecorView(), "Weekend brunch");
        // The session ends on the server while the app still holds it, so the next request the app
        // makes hits an ended session.
        server("GET", "members/logout");

        View row = AllListsTest.row(home, "Weekend brunch");
        // Walks up to the RecyclerView's direct child, the whole item that handles the tap, rather
        // than the inner part that holds the more button.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Runs two seconds of main-looper time, so delayed work from the tap can take place.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        String expired = home.getString(R.string.session_expired);
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Member.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), expired));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog may show either of two primary buttons; whichever one is shown is tapped.
        View ok = dialog.findViewById(R.id.primaryButton).isShown() ? dialog.findViewById(R.id.primaryButton) : dialog.findViewById(R.id.vPrimaryButton);
        ok.performClick();
        // After OK, the app holds no login and the next started activity is the log-in screen.
        assertFalse(TorbetoApp.get().isUserLoggedIn());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
    }
}
