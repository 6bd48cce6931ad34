/*
 * Walks a user through the campaign link from link to redeemed coupon. The home screen hands the
 * link to FourNinetyActivity, where a phone number is entered. That step makes the stub server
 * record an SMS in its outbox, and the code is read back from the outbox. A wrong code must raise
 * an error dialog and leave the campaign open, while the right code must redeem it. The
 * server(...) reads of the member's campaigns and details prove each state change. The showing
 * helper only looks at the latest dialog, so each check must follow the dialog it expects.
 */
package com.torbeto.torbeto.usecases.fourninety;

import static com.torbeto.torbeto.usecases.account.Member.server;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FourNinetyTest {
    @Test
    public void campaignLinkJoinsWithThePhoneAndTheSmsCode() {
        Member.logIn(null);
        Intent link = Member.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/campaigns/490")));
        Robolectric.buildActivity(HomeActivity.class, link).setup();
        // The link is not handled in place: the home screen starts FourNinetyActivity, which is
        // taken as the next started activity.
        FourNinetyActivity activity = Member.next(FourNinetyActivity.class);
        // The buttons show once the campaign's picture has loaded, which takes time to pass.
        Visit.until(() -> activity.findViewById(R.id.positive_button) != null
                && activity.findViewById(R.id.positive_button).isShown() && activity.findViewById(R.id.positive_button).isEnabled());
        activity.findViewById(R.id.positive_button).performClick();
        // Either the number field appears or a dialog does; the assertion message then joins the
        // texts of both windows, so a failure shows which one came up.
        ServerRule.waitFor(() -> activity.findViewById(R.id.number_edittext) != null || ShadowDialog.getLatestDialog() != null);
        assertTrue(ServerRule.texts(activity.getWindow().getDecorView()) + " " + (ShadowDialog.getLatestDialog() == null ? ""
                : ServerRule.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())), activity.findViewById(R.id.number_edittext) != null);
        List<String> outbox = ServerRule.server().outbox;
        // The outbox size is taken before the tap, so the wait below can tell a new message from
        // older ones.
        int sent = outbox.size();
        ((EditText) activity.findViewById(R.id.number_edittext)).setText("81234567");
        activity.findViewById(R.id.positive_button).performClick();
        ServerRule.waitFor(() -> outbox.size() > sent && activity.findViewById(R.id.otp_edit) != null);
        // The newest entry is the message sent for the number just typed.
        String sms = outbox.get(outbox.size() - 1);
        // The message is addressed to the typed number with a prefix added in front.
        assertTrue(sms, sms.startsWith("+6581234567: "));

        // A wrong code is refused and says so.
        ((EditText) activity.findViewById(R.id.otp_edit)).setText(sms.endsWith("000000") ? "111111" : "000000");
        activity.findViewById(R.id.positive_button).performClick();
        ServerRule.waitFor(() -> showing(activity.getString(R.string.four_ninety_otp_error_dialog_title)));
        ShadowDialog.getLatestDialog().dismiss();
        // After the refusal, the campaign is still listed for the member.
        assertTrue(server("GET", "members/campaigns").contains("\"id\":490"));

        ((EditText) activity.findViewById(R.id.otp_edit)).setText(sms.substring(sms.length() - 6));
        activity.findViewById(R.id.positive_button).performClick();
        ServerRule.waitFor(() -> showing("Your $4.90 coupon FOURNINETY is now in your account."));
        // Once the code is redeemed, the campaign leaves the member's list and the member record
        // holds the number.
        assertFalse(server("GET", "members/campaigns").contains("\"id\":490"));
        assertTrue(server("GET", "members").contains("81234567"));
    }

    /**
     * True only when the latest dialog is showing and its window displays the text; a dialog still
     * open behind a newer one is not seen.
     */
    private static boolean showing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && Member.shows(dialog.getWindow().getDecorView(), text);
    }
}
