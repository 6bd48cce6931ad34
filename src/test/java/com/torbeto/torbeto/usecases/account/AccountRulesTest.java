/*
 * Drives the app under Robolectric against the local test server to check the rules behind the
 * account jobs: the sign-up button's input check, a rejected log-in, which of two session-token
 * writes survives, and a session ended on the server while the app still holds it. Flow launches
 * StartActivity, follows the activities it starts and reads dialogs, and tearDown clears Flow's
 * record of built activities so each test starts from none.
 */
package com.torbeto.torbeto.usecases.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.app.TestTorbetoApp;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.auth.LoginFragment;
import com.torbeto.torbeto.usecases.auth.SignUpFragment;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the account jobs rest on: input checks, a wrong password, the session token kept, an expired session. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @After
    public void tearDown() {
        Flow.reset();
    }

    @Test
    public void signUpNeedsAnEmailAndEightCharactersAndLogInTheRightPassword() {
        HomeActivity home = Flow.launch("https://shop.example/account");
        AuthActivity auth = (AuthActivity) Flow.follow(home);
        View signUp = Flow.fragment(auth, SignUpFragment.class).getView();
        TextView email = signUp.findViewById(R.id.email);
        TextView password = signUp.findViewById(R.id.password);
        // The password alone, with the e-mail still empty, leaves the button disabled.
        password.setText("Basket-2024");
        assertFalse(signUp.findViewById(R.id.signup).isEnabled());
        email.setText("shopper@shop.example");
        // With an e-mail set, "Basket7" has seven characters and keeps the button disabled;
        // "Basket-7" below has eight and enables it, so the length boundary lies between seven and
        // eight.
        password.setText("Basket7");
        assertFalse(signUp.findViewById(R.id.signup).isEnabled());
        password.setText("Basket-7");
        assertTrue(signUp.findViewById(R.id.signup).isEnabled());

        View logIn = Flow.fragment(auth, LoginFragment.class).getView();
        ((TextView) logIn.findViewById(R.id.email)).setText("demo@shop.example");
        ((TextView) logIn.findViewById(R.id.password)).setText("not-my-password");
        logIn.findViewById(R.id.login).performClick();
        Flow.dialog("The e-mail or password is incorrect.");
        assertFalse(TorbetoApp.get().isUserLoggedIn());
        // A rejected log-in leaves AuthActivity open instead of finishing it.
        assertFalse(auth.isFinishing());
    }

    @Test
    public void aSessionTokenFromAnEarlierAnswerDoesNotReplaceTheLogInOne() throws InterruptedException {
        // An answer parsed on a worker before the log-in sets its guest token; the log-in's token, set later on the main
        // thread, is the one that stays.
        SessionManager sessions = TorbetoApp.get().getSessionManager();
        // join makes the worker's write complete before the main thread's write, so the order of
        // the two calls is fixed; idle then runs whatever either call queued on the main looper
        // before the token is read.
        Thread worker = new Thread(() -> sessions.setSessionToken("guest"));
        worker.start();
        worker.join();
        sessions.setSessionToken("member");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("member", sessions.getSessionToken());
    }

    @Test
    public void anExpiredSessionSendsTheUserToLogIn() {
        HomeActivity home = Flow.logIn(Flow.newMember("Basket-2024"), "Basket-2024");
        // The session ends once the account screen's member fetches have ended: one answered before the end and saved
        // after the app's logout would log the user in again.
        ServerRule.waitFor(() -> Flow.screen(home).contains(Flow.string(R.string.account_details)) && TestTorbetoApp.ioEnded());
        // Ends the session on the server with the app's own token, outside the app, so the app
        // still counts itself logged in until its next call.
        ServerRule.call(TorbetoApp.get().getSessionManager().getSessionToken(), "GET", "members/logout", null);
        Flow.tap(home, Flow.string(R.string.account_details));
        AccountDetailsActivity details = (AccountDetailsActivity) Flow.follow(home);
        // Opening the details screen with the ended token must bring up this dialog and leave the
        // app logged out.
        Flow.dialog(Flow.string(R.string.session_expired));
        assertFalse(TorbetoApp.get().isUserLoggedIn());
        Flow.tapDialog(Flow.string(R.string.ok));
        // Tapping OK must start AuthActivity from the details screen with EXTRA_SHOW_LOGIN set to
        // true.
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(AuthActivity.EXTRA_SHOW_LOGIN, false));
    }
}
