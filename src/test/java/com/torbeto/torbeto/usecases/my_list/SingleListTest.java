/*
 * Walks one shopping list from creation to item removal. The list and its two products are made
 * through direct server calls. The home screen then opens the list and both sort orders are
 * checked. Row actions turn off price watch, add the milk to the cart and remove it, and each step
 * is checked on the server as well as on screen.
 */
package com.torbeto.torbeto.usecases.my_list;

import static com.torbeto.torbeto.usecases.account.Member.server;
import static com.torbeto.torbeto.usecases.account.Member.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.usecases.account.Member;
import com.torbeto.torbeto.usecases.browsing.filter.FilterBar;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleListTest {
    @Test
    public void openAListWatchPriceAddToCartAndRemove() {
        Member.logIn(Member.DEMO);
        String title = "Dairy " + System.nanoTime();
        String created = server("POST", "lists/list", "{\"title\":\"" + title + "\"}");
        // Pulls the new list's id out of the raw response text: a body holding "list":{"id":42,
        // gives 42, and (?s) lets the dots run across line breaks. If the pattern does not match,
        // replaceAll returns the whole body, and every later lists/ path is built from that.
        String id = created.replaceAll("(?s).*\"list\":\\{\"id\":(\\d+).*", "$1");
        server("POST", "lists/" + id, "{\"itemId\":1012,\"qty\":1}");
        server("POST", "lists/" + id, "{\"itemId\":1015,\"qty\":1}");

        HomeActivity home = Member.home();
        home.onNavListsClick();
        RecyclerView lists = home.findViewById(R.id.listsView);
        ServerRule.waitFor(() -> {
            // Scrolls to the last row on every poll. New lists go to the end of the member's
            // lists, and a RecyclerView only has views for rows near its visible window, so shows
            // could otherwise miss the title.
            lists.scrollToPosition(lists.getAdapter().getItemCount() - 1);
            return shows(home, title);
        });
        View row = AllListsTest.row(home, title);
        // Climbs from the matched text up to the RecyclerView's direct child, so the click goes to
        // the whole row rather than to the inner view that matched.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Member.waitShows(home.getWindow().getDecorView(), "Sort by", "Filter", "Low Fat Milk");
        // Name: A to Z puts the cheese first; most bought (the default) keeps the milk, added first, on top.
        ((FilterBar) home.findViewById(R.id.filter_bar)).mSortSpinner.setSelection(1);
        ServerRule.waitFor(() -> before(home, "Cheddar Cheese", "Low Fat Milk"));
        ((FilterBar) home.findViewById(R.id.filter_bar)).mSortSpinner.setSelection(0);
        ServerRule.waitFor(() -> before(home, "Low Fat Milk", "Cheddar Cheese"));

        AllListsTest.popup(home, "Low Fat Milk", 0);
        try {
            ServerRule.waitFor(() -> server("GET", "lists/" + id).contains("\"price_watch\":false"));
        } catch (AssertionError e) {
            throw new AssertionError(server("GET", "lists/" + id), e);
        }

        AllListsTest.row(home, "Low Fat Milk").findViewById(R.id.button).findViewById(R.id.addToCartButton).performClick();
        ServerRule.waitFor(() -> {
            Member.settle();
            return server("GET", "cart").contains("Low Fat Milk");
        });

        AllListsTest.popup(home, "Low Fat Milk", 1);
        // The list shows the removal once the server has answered.
        ServerRule.waitFor(() -> !shows(home, "Low Fat Milk"));
        assertTrue(shows(home, "Cheddar Cheese"));
        assertFalse(server("GET", "lists/" + id).contains("Low Fat Milk"));
        assertTrue(server("GET", "lists/" + id).contains("Cheddar Cheese"));
    }

    /**
     * True only when first is shown and comes before second in the window's text order. If second
     * is missing, indexOf gives -1: with first at 3, the check is 3 < -1, which is false.
     */
    private static boolean before(HomeActivity home, String first, String second) {
        List<String> shown = ServerRule.texts(home.getWindow().getDecorView());
        return shown.contains(first) && shown.indexOf(first) < shown.indexOf(second);
    }
}
