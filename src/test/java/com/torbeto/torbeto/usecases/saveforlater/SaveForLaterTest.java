/*
 * Seeds the cart with two products and moves both to save-for-later through server calls. It then
 * opens the cart drawer and the saved-items dialog. One item goes back to the cart through its row
 * button, and the other is removed through its row menu, with the server checked after each step.
 */
package com.torbeto.torbeto.usecases.saveforlater;

import static com.torbeto.torbeto.usecases.account.Member.server;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
public class SaveForLaterTest {
    @Test
    public void savedItemsFromTheCartMoveBackOrGo() {
        Member.logIn(Member.DEMO);
        server("PUT", "cart/bulk", "{\"items\":[{\"itemId\":1002,\"qty\":1},{\"itemId\":1003,\"qty\":1}]}");
        // Runs after the bulk cart update so that both items are in the cart to be moved; this
        // call names the field item_id, unlike itemId in the cart call.
        server("POST", "cart/move-items-to/save-for-later", "{\"items\":[{\"item_id\":1002},{\"item_id\":1003}]}");
        HomeActivity home = Member.home();
        home.goToCart();
        // The drawer slides on computeScroll, which runs from draw(); nothing draws under the test, so it is driven here.
        View drawer = (View) home.findViewById(R.id.cart).getParent();
        try {
            ServerRule.waitFor(() -> {
                drawer.computeScroll();
                Member.settle();
                return home.findViewById(R.id.saveForLaterCount) != null && home.findViewById(R.id.saveForLaterCount).isShown();
            });
        } catch (AssertionError e) {
            throw new AssertionError("drawer open " + ((android.support.v4.widget.DrawerLayout) home.findViewById(R.id.cart).getParent())
                    .isDrawerOpen(android.support.v4.view.GravityCompat.END) + ", cart shows " + ServerRule.texts(home.findViewById(R.id.cart))
                    + ", server " + server("GET", "lists/save-for-later"), e);
        }
        itemView(home.findViewById(R.id.saveForLaterCount)).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Member.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Navel Oranges"));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View list = dialog.getWindow().getDecorView();

        // On a saved item the notifyMe button moves the item back: the wait needs it in the server
        // cart and gone from the dialog.
        itemView(Visit.find(list, "Green Pears")).findViewById(R.id.button).findViewById(R.id.notifyMe).performClick();
        ServerRule.waitFor(() -> server("GET", "cart").contains("Green Pears") && !Member.shows(list, "Green Pears"));

        itemView(Visit.find(list, "Navel Oranges")).findViewById(R.id.more).performClick();
        // The popup window is not part of the dialog, so its menu list is found by searching the
        // content of Robolectric's latest popup.
        ListView menu = (ListView) firstList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // performItemClick needs an item view; the adapter builds one for entry 0, so the click
        // does not depend on the popup having laid out its children.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ServerRule.waitFor(() -> {
            Member.settle();
            return !server("GET", "lists/save-for-later").contains("Navel Oranges");
        });
        // The last saved item gone, the list closes.
        ServerRule.waitFor(() -> !dialog.isShowing());
        assertTrue(server("GET", "cart").contains("Green Pears"));
    }

    private static View itemView(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search for the first ListView. It returns null when there is none, and the later
     * menu.getAdapter() call then fails.
     */
    private static View firstList(View view) {
        if (view instanceof ListView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
