/*
 * Drives the app's activities by hand for the account tests. launch builds StartActivity with a
 * launcher or deep-link intent, and follow turns each intent an activity starts into a built,
 * resumed activity, recording its controller so returnResult and comeBack can move it through its
 * lifecycle later. Screens are read after a forced layout at a fixed size, and taps go through the
 * latest dialog's buttons or the list that holds a row. The server is reached through ServerRule,
 * either with no session or with one made by a fresh log-in, so the app's own session is left
 * alone.
 */
package com.torbeto.torbeto.usecases.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torbeto.rmcustomview.RMButton;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.auth.AuthActivity;
import com.torbeto.torbeto.usecases.auth.LoginFragment;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;
import com.torbeto.torbeto.usecases.start.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Test support for the account jobs: launch, follow started activities, read and tap dialogs. */
final class Flow {
    /**
     * Only activities built by follow are kept here; returnResult and comeBack look up a
     * controller and get null for any other activity.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    private Flow() {
    }

    /** Lets go of the activities this test built (TestTorbetoApp clears the app's statics for the next test). */
    static void reset() {
        CONTROLLERS.clear();
    }

    /** Launches StartActivity as the launcher does (or with a deep link) and follows it to HomeActivity. */
    static HomeActivity launch(String uri) {
        ServerRule.server();
        // A null uri is a plain launcher start; any other value becomes an ACTION_VIEW deep link
        // for StartActivity.
        Intent intent = uri == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        Robolectric.buildActivity(StartActivity.class, intent).setup();
        return (HomeActivity) follow(null);
    }

    /** Builds and shows the activity the app (or the given activity) started last. */
    static Activity follow(Activity from) {
        // peek leaves the intent queued, so the wait only watches for it; the next line takes it
        // off the queue. With null, the application's record is read instead of an activity's.
        ServerRule.waitFor(() -> next(from) != null);
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start and resume and makes it visible, as a
            // started activity would be.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Activity from) {
        return from == null ? shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                : shadowOf(from).peekNextStartedActivity();
    }

    /** Hands the finished activity's result to the activity that started it for result, which then resumes. */
    static void returnResult(Activity from, Activity to) {
        ServerRule.waitFor(from::isFinishing);
        // Answers the request the target last started for result with the finished activity's
        // result code and data, then pauses and resumes the target, as when it returns to the
        // front.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        CONTROLLERS.get(to).pause().resume();
        ServerRule.waitFor(() -> true);
    }

    /** The texts on screen, after a layout pass (list rows exist only once laid out). */
    static List<String> screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 4000 spec makes lists bind rows down to 4000 pixels, where a layout at
        // the window's height would leave the lower rows unmade.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return ServerRule.texts(root);
    }

    /**
     * Waits until the screen, laid out as screen() lays it out, shows the view with the id enabled (under the row that
     * shows the text, when one is given), as a user scrolls to it once the list has settled; returns it so laid out.
     */
    static View control(Activity activity, String row, int id) {
        ServerRule.waitFor(() -> shown(activity, row, id) != null);
        return shown(activity, row, id);
    }

    private static View shown(Activity activity, String row, int id) {
        screen(activity);
        View label = row == null ? activity.getWindow().getDecorView() : Visit.find(activity.getWindow().getDecorView(), row);
        // Without a row the whole window is searched; with one, the id is looked up inside the
        // label's parent, the row holding that text, so the same id in another row is never
        // returned.
        View view = label == null ? null : (row == null ? label : (View) label.getParent()).findViewById(id);
        // Returning null for hidden or disabled views keeps control waiting until the view can be
        // tapped.
        return view != null && view.isShown() && view.isEnabled() ? view : null;
    }

    /** Waits for a dialog holding the text and returns its texts. */
    static List<String> dialog(String text) {
        try {
            ServerRule.waitFor(() -> showing(text));
        } catch (AssertionError e) {
            // On a time-out the failure lists the latest dialog's texts, or null when no dialog
            // was ever shown.
            throw new AssertionError("no dialog shows " + text + "; last: "
                    + (ShadowDialog.getLatestDialog() == null ? null : dialogTexts()), e);
        }
        return dialogTexts();
    }

    static boolean showing(String text) {
        // Only the latest dialog is checked, so a dialog covered by a newer one never counts.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && dialogTexts().contains(text);
    }

    private static List<String> dialogTexts() {
        return ServerRule.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the visible view showing the text in the latest dialog. */
    static void tapDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The two primary-button ids are tried first, matched by their text; when neither shows
        // it, any view in the dialog showing the text is tapped.
        for (int id : new int[]{R.id.primaryButton, R.id.vPrimaryButton}) {
            View button = d.findViewById(id);
            if (button != null && button.isShown() && text.contentEquals(((RMButton) button).getText())) {
                button.performClick();
                ServerRule.waitFor(() -> true);
                return;
            }
        }
        tap(d.getWindow().getDecorView(), text);
    }

    /**
     * Taps the view showing the text on the activity's screen, laid out as screen() sees it: a wait's last idle may have
     * run a layout at the window's height, which drops the list rows below it.
     */
    static void tap(Activity activity, String text) {
        screen(activity);
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the visible view showing the text under the root. */
    static void tap(View root, String text) {
        View v = Visit.find(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + " in " + ServerRule.texts(root));
        }
        View row = v;
        // Climbs from the found view to the child of the nearest AdapterView, stopping at the top
        // of the view tree when there is none.
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            // A list row is clicked through performItemClick with its position and id, which
            // reaches the list's item-click listener; performClick on the row would not reach it.
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        ServerRule.waitFor(() -> true);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A member made by the test on the local server (as another device would), returning its e-mail. */
    static String newMember(String password) {
        String email = "m" + System.nanoTime() + "@shop.example";
        // The password goes into the JSON unescaped, so it must hold no quote or backslash; the
        // member is made on the server alone, without touching the app's session.
        ServerRule.call(null, "POST", "members/signup", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        return email;
    }

    /** What the server holds for the member: logs in on a session of its own and GETs the path. */
    static String serverState(String email, String password, String path) {
        return asMember(email, password, "GET", path, null);
    }

    /** One call to the server as the member, on a session of its own. */
    static String asMember(String email, String password, String method, String path, String json) {
        String login = ServerRule.call(null, "POST", "members/login", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"session\":\\s*\"(\\w+)\"").matcher(login);
        // The token is the first run of word characters after "session":; when none is found, as
        // after a wrong password, the login answer itself is returned and the caller's checks fail
        // on that text.
        return m.find() ? ServerRule.call(m.group(1), method, path, json) : login;
    }

    static void comeBack(Activity activity) {
        // A full stop and restart, as when the user leaves the app and comes back to it.
        CONTROLLERS.get(activity).pause().stop().restart().start().resume();
        ServerRule.waitFor(() -> true);
    }

    /** Logs in through the account deep link's Log in tab; returns the account screen. */
    static HomeActivity logIn(String email, String password) {
        HomeActivity home = launch("https://shop.example/account");
        AuthActivity auth = (AuthActivity) follow(home);
        View form = fragment(auth, LoginFragment.class).getView();
        ((TextView) form.findViewById(R.id.email)).setText(email);
        ((TextView) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.login).performClick();
        // Log-in ends either with auth finishing or with the verification-mail dialog; in the
        // second case OK is tapped, and returnResult then waits for auth to finish before handing
        // its result to home.
        ServerRule.waitFor(() -> auth.isFinishing() || showing(string(R.string.verification_email_sent_success_title)));
        if (!auth.isFinishing()) {
            tapDialog(string(R.string.ok));
        }
        returnResult(auth, home);
        return home;
    }
}
