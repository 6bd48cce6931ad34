/*
 * Runs searches from the home screen. Typing shows suggestions, submitting shows only matching
 * products in the grid, and clearing the field lists the term again. The second test checks that
 * an empty search shows no empty-results view, while an unmatched search does and keeps the typed
 * text.
 */
package com.torbeto.torbeto.usecases.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    @Test
    public void typingSuggestsSubmittingShowsResultsAndTheTermBecomesARecentSearch() {
        HomeActivity home = Visit.open(null);
        Visit.until(() -> Visit.shown(home).contains("Top picks"));
        // clickMenuItem returns false when the options menu has no such item, so the assert
        // catches a missing search action.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_search));
        Visit.until(() -> home.findViewById(R.id.search) != null);
        TextView search = home.findViewById(R.id.search);
        search.setText("oat");
        Visit.until(() -> Visit.shown(home).contains("Oat Milk"));

        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Visit.until(() -> home.findViewById(R.id.productGrid).isShown() && Visit.shown(home).contains("Oat Milk"));
        assertFalse(Visit.shown(home).contains("Fresh Milk"));

        search.setText("");
        // With the field cleared, the earlier term "oat" is expected back as a recent search.
        Visit.until(() -> Visit.shown(home).contains("oat"));
    }

    @Test
    public void emptyAndUnmatchedSearches() {
        HomeActivity home = Visit.open("https://shop.example/search");
        Visit.until(() -> home.findViewById(R.id.search) != null);
        TextView search = home.findViewById(R.id.search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The condition holds at once, so this call does only what Visit.until does before its
        // first check. That lets the empty search settle before noResults is asserted hidden.
        Visit.until(() -> true);
        assertFalse(home.findViewById(R.id.noResults).isShown());

        search.setText("zzqx");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Visit.until(() -> home.findViewById(R.id.noResults).isShown());
        assertEquals("zzqx", search.getText().toString());
    }
}
