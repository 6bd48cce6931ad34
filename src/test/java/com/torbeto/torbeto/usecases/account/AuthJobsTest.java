/*
 * Drives sign-up, log-in, log-out, forgotten and reset passwords, and e-mail verification through
 * the real screens under Robolectric, against the local server from ServerRule. Flow opens the
 * home screen from a link, follows the activity it starts, taps views and dialogs, and reads
 * server state for a member. The server's outbox holds each mail as a line that starts with the
 * address and a colon; last() picks one, and a regex pulls the link out of it. Flow.reset runs
 * after every test.
 */
package com.torbeto.torbeto.usecases.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.app.TestTorbetoApp;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.auth.LoginFragment;
import com.torbeto.torbeto.usecases.auth.SignUpFragment;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.usecases.reset_password.ResetPasswordActivity;
import com.torbeto.torbeto.usecases.start.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Sign up, log in, log out, forgot password, reset password and e-mail verification as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {
    /**
     * Used for every member these tests create; Flow.serverState logs in with it again to read the
     * member's record.
     */
    private static final String PASSWORD = "Basket-2024";

    @After
    public void tearDown() {
        // Runs after each test, whether it passed or failed.
        Flow.reset();
    }

    @Test
    public void signUpFromTheAccountLinkAsksToVerifyTheNewMember() {
        HomeActivity home = Flow.launch("https://shop.example/account");
        AuthActivity auth = (AuthActivity) Flow.follow(home);
        View form = Flow.fragment(auth, SignUpFragment.class).getView();
        // nanoTime keeps the address unique across tests in the same JVM, so no sign-up collides
        // with an earlier member.
        String email = "new" + System.nanoTime() + "@shop.example";
        ((TextView) form.findViewById(R.id.email)).setText(email);
        ((TextView) form.findViewById(R.id.password)).setText(PASSWORD);
        form.findViewById(R.id.signup).performClick();

        Flow.dialog(Flow.string(R.string.verification_email_sent_success_title));
        assertEquals(email, com.torbeto.torbeto.app.TorbetoApp.get().getSessionManager().readUser().getEmail());
        // The match uses startsWith because outbox lines are the address, a colon, the subject and
        // any link.
        assertTrue(ServerRule.server().outbox.stream().anyMatch(m -> m.startsWith(email + ": Verify your account")));
        // Right after sign-up the member's status is 3; the verification test expects 1 once the
        // mailed link is used.
        assertTrue(Flow.serverState(email, PASSWORD, "members").contains("\"status\":3"));
    }

    @Test
    public void logInFromTheAccountLinkShowsTheAccount() {
        String email = Flow.newMember(PASSWORD);
        HomeActivity home = Flow.logIn(email, PASSWORD);
        ServerRule.waitFor(() -> Flow.screen(home).contains(Flow.string(R.string.log_out)));
        assertEquals(email, com.torbeto.torbeto.app.TorbetoApp.get().getSessionManager().readUser().getEmail());
    }

    @Test
    public void logOutFromTheAccountScreenEndsTheServerSession() {
        HomeActivity home = Flow.logIn(Flow.newMember(PASSWORD), PASSWORD);
        ServerRule.waitFor(() -> Flow.screen(home).contains(Flow.string(R.string.log_out)));
        // Read before logging out, so the server can be asked afterwards whether it still accepts
        // this token.
        String token = com.torbeto.torbeto.app.TorbetoApp.get().getSessionManager().getSessionToken();
        Flow.tap(home, Flow.string(R.string.log_out));
        Flow.dialog(Flow.string(R.string.logout_warning));
        Flow.tapDialog(Flow.string(R.string.log_out));
        Flow.dialog(Flow.string(R.string.logout_successful));
        Flow.tapDialog(Flow.string(R.string.ok));
        assertTrue(!com.torbeto.torbeto.app.TorbetoApp.get().isUserLoggedIn());
        // ServerRule.call returns error bodies too, so the expiry message is found even when the
        // answer is an error status.
        assertTrue(ServerRule.call(token, "GET", "members", null).contains("session has expired"));
    }

    @Test
    public void forgotPasswordFromTheLogInTabMailsAResetLink() {
        String email = Flow.newMember(PASSWORD);
        HomeActivity home = Flow.launch("https://shop.example/account");
        AuthActivity auth = (AuthActivity) Flow.follow(home);
        Flow.fragment(auth, LoginFragment.class).getView().findViewById(R.id.forgotPassword).performClick();
        Activity forgot = Flow.follow(auth);
        ((TextView) forgot.findViewById(R.id.email)).setText(email);
        // The form's texts are taken before sending, so the dialog can be checked against them
        // below.
        java.util.List<String> form = Flow.screen(forgot);
        forgot.findViewById(R.id.send).performClick();
        // The success dialog must share no text with the form it replaced.
        assertTrue(java.util.Collections.disjoint(form, Flow.dialog(Flow.string(R.string.success))));
        Flow.tapDialog(Flow.string(R.string.ok));
        // Confirming the dialog closes the forgot-password screen.
        assertTrue(forgot.isFinishing());
        assertTrue(ServerRule.server().outbox.stream().anyMatch(m -> m.startsWith(email + ": Reset your password: https://")));
    }

    @Test
    public void resetPasswordFromTheMailedLinkSetsTheNewPassword() {
        String email = Flow.newMember(PASSWORD);
        // The reset mail is requested straight from the API, so this test covers only the mailed
        // link and the reset screen.
        ServerRule.call(null, "POST", "members/forgotpassword", "{\"email\":\"" + email + "\"}");
        String link = last(ServerRule.server().outbox, email).replaceAll(".*(https://\\S+).*", "$1");
        HomeActivity home = Flow.launch(link);
        Activity reset = Flow.follow(home);
        assertEquals(ResetPasswordActivity.class, reset.getClass());
        ((TextView) reset.findViewById(R.id.password)).setText("Greens-4-all");
        ((TextView) reset.findViewById(R.id.confirmPassword)).setText("Greens-4-all");
        reset.findViewById(R.id.changePassword).performClick();
        Flow.dialog(Flow.string(R.string.password_changed));
        // Logging in with the new password succeeds only if the server stored it.
        assertTrue(Flow.serverState(email, "Greens-4-all", "members").contains(email));
    }

    @Test
    public void verifyEmailFromTheMailedLinkShowsItVerified() {
        String email = Flow.newMember(PASSWORD);
        String link = last(ServerRule.server().outbox, email).replaceAll(".*(https://\\S+).*", "$1");
        HomeActivity home = Flow.launch(link);
        Flow.dialog(Flow.string(R.string.group_email_verified_success_title));
        assertTrue(Flow.serverState(email, PASSWORD, "members").contains("\"status\":1"));
    }

    @Test
    public void verifyEmailFromTheMailedLinkShowsNoDialogOnceTheHomeScreenIsGone() {
        String email = Flow.newMember(PASSWORD);
        String link = last(ServerRule.server().outbox, email).replaceAll(".*(https://\\S+).*", "$1");
        // Starts from StartActivity with a VIEW intent for the link, as tapping the mail would,
        // instead of through Flow.launch.
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class)).setup();
        // Waits until StartActivity has handed on to the next activity, whose intent is used
        // below.
        ServerRule.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The home screen sends the verification as it resumes; the server takes it and the answer waits on the main
        // looper, which does not run until the home screen is destroyed.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().postCreate(null).resume();
        // The looper is left alone, so the server has verified the member while the app's answer
        // still waits in the queue.
        ServerRule.waitWithoutLooper(() -> TestTorbetoApp.ioEnded() && Flow.serverState(email, PASSWORD, "members").contains("\"status\":1"));
        // The home screen is destroyed before the queued answer can reach it.
        home.pause().stop().destroy();
        // The condition holds at once, so this returns after a single run of the looper, which
        // delivers the queued answer to the destroyed screen.
        ServerRule.waitFor(() -> true);
        assertFalse(Flow.showing(Flow.string(R.string.group_email_verified_success_title)));
    }

    /**
     * Returns the latest outbox line for the address, or null if none matches; a null would make
     * the callers' replaceAll throw.
     */
    private static String last(List<String> outbox, String email) {
        String found = null;
        // Holds the outbox's monitor for the whole loop, so other code that locks the same list
        // waits until the loop ends.
        synchronized (outbox) {
            for (String m : outbox) {
                if (m.startsWith(email + ":")) {
                    found = m;
                }
            }
        }
        return found;
    }
}
