/*
 * Checks that a list can be created, renamed and deleted from the drawer's lists screen. Each step
 * is confirmed on screen and in the server's lists. save fills and confirms the title dialog that
 * both creating and renaming open. popup opens a row's "more" menu and picks an entry. row finds
 * the row around a title. ListRulesTest reuses row.
 */
package com.torbeto.torbeto.usecases.my_list;

import static com.torbeto.torbeto.usecases.account.Member.server;
import static com.torbeto.torbeto.usecases.account.Member.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.account.Member;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AllListsTest {
    @Test
    public void createRenameAndDeleteAListFromTheDrawer() {
        Member.logIn(Member.DEMO);
        HomeActivity home = Member.home();
        home.onNavListsClick();
        // An existing list must show before the screen counts as loaded.
        ServerRule.waitFor(() -> shows(home, "Weekend brunch"));

        // The nanoTime suffix keeps the title unique across runs against the same server.
        String title = "Picnic " + System.nanoTime();
        home.findViewById(R.id.create_new_list).performClick();
        save(title);
        ServerRule.waitFor(() -> shows(home, title));
        assertTrue(server("GET", "lists").contains("\"title\":\"" + title + "\""));

        // Entry 1 is edit, which opens the same title dialog as creating.
        popup(home, title, 1);
        save(title + " party");
        ServerRule.waitFor(() -> shows(home, title + " party"));
        assertTrue(server("GET", "lists").contains("\"title\":\"" + title + " party\""));

        popup(home, title + " party", 0);
        // The delete must clear both the screen and the server; contains(title) also covers the
        // renamed " party" title.
        ServerRule.waitFor(() -> !shows(home, title + " party") && !server("GET", "lists").contains(title));
        assertTrue(shows(home, "Weekend brunch"));
    }

    private static void save(String title) {
        // Waits for the dialog to show before its fields are used.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.input_list_title);
        input.setText(title);
        dialog.findViewById(R.id.save).performClick();
    }

    /** Opens the row's "more" menu and picks an entry (0 remove, 1 edit). */
    static void popup(HomeActivity home, String title, int position) {
        row(home, title).findViewById(R.id.more_button).performClick();
        // The popup's content is searched for its ListView, since the list may be nested inside
        // other views.
        ListView list = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The adapter's own view for the entry is passed, and the position doubles as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Picking an entry must close the menu.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    static View row(HomeActivity home, String title) {
        // Walks up from the title text to the first ancestor that holds a more button;
        // findViewById searches a view and its children, so the walk stops at the row itself.
        View row = Visit.find(home.getWindow().getDecorView(), title);
        while (row.findViewById(R.id.more_button) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Depth-first search: returns the first ListView found, or null; views that are not ViewGroups
     * end the loop at once.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
