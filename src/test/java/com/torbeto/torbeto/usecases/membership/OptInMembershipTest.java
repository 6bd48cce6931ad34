/*
 * Checks that a member with no membership can start the free trial from the drawer. Once the page
 * stops loading, a tap must add the StartFreeTrialDialog to the page fragment's child fragment
 * manager. It must also leave the member's server record pending activation. The page helper is
 * the fragment in the home screen's container.
 */
package com.torbeto.torbeto.usecases.membership;

import static com.torbeto.torbeto.usecases.account.Member.server;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.usecases.account.Member;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptInMembershipTest {
    @Test
    public void newMemberStartsTheFreeTrialFromTheDrawer() {
        Member.logIn(null);
        HomeActivity home = Member.home();
        home.onNavLiveUpClick();
        String start = home.getString(R.string.membership_start_free_trial_button);
        try {
            // A tap while the member and cards still load is ignored.
            ServerRule.waitFor(() -> home.findViewById(R.id.startFreeTrial).isEnabled() && page(home).getView()
                    .findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        } catch (AssertionError e) {
            // A timeout is rethrown with the screen's texts, so the failure shows where the page
            // was stuck.
            throw new AssertionError("screen shows " + ServerRule.texts(home.getWindow().getDecorView()), e);
        }
        home.findViewById(R.id.startFreeTrial).performClick();
        Fragment page = page(home);
        // The dialog belongs to the page fragment, so it is looked up by its tag in that
        // fragment's child manager.
        ServerRule.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("StartFreeTrialDialog") != null);
        // The server's member record is the message, so a failure shows the state it actually
        // holds.
        assertTrue(server("GET", "members"), server("GET", "members").contains("PENDING_ACTIVATION"));
    }

    private static Fragment page(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
