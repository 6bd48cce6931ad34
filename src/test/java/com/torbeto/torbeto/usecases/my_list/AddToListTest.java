/*
 * Checks that a product opened from its link can be ticked into one of the member's lists and out
 * again. The list is first created on the server under a unique title, and its id is read back.
 * The product screen's save-to-list button then opens a dialog of lists. The row for that title is
 * tapped twice, and the server's copy of the list is read after each tap.
 */
package com.torbeto.torbeto.usecases.my_list;

import static com.torbeto.torbeto.usecases.account.Member.server;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.account.Member;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddToListTest {
    @Test
    public void productFromItsLinkIsTickedIntoAListAndOut() {
        Member.logIn(Member.DEMO);
        // The nanoTime suffix keeps the title unique, so rows left by other runs against the same
        // server cannot match.
        String title = "Snacks " + System.nanoTime();
        // Pulls the new list's id from the response, e.g. {"list":{"id":42,...}} gives "42"; (?s)
        // lets . cross line breaks, and if nothing matches the whole response is left as it was.
        String id = server("POST", "lists/list", "{\"title\":\"" + title + "\"}").replaceAll("(?s).*\"list\":\\{\"id\":(\\d+).*", "$1");
        Intent link = Member.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/product/fuji-apples")));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        ServerRule.waitFor(() -> home.findViewById(R.id.saveToListButton) != null && home.findViewById(R.id.saveToListButton).isShown());
        home.findViewById(R.id.saveToListButton).performClick();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Visit.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The row holding the title text is the part that toggles the product when clicked.
        View row = (View) Visit.find(dialog.getWindow().getDecorView(), title).getParent();

        row.performClick();
        // The first tap adds the product, and the server's copy of the list must then name it.
        ServerRule.waitFor(() -> server("GET", "lists/" + id).contains("Fuji Apples"));
        assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());

        // A second tap on the same row removes the product again.
        row.performClick();
        ServerRule.waitFor(() -> !server("GET", "lists/" + id).contains("Fuji Apples"));
    }
}
