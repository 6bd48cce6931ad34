/*
 * Runs the account screens end to end against the local server through Flow helpers. Each test
 * logs in, often as a fresh member from Flow.newMember, then taps texts and controls, follows the
 * activities each step starts, and checks both the screen and the server state read back as that
 * member. details() is the shared route to account details, and Flow.reset runs after every test,
 * even a failed one.
 */
package com.torbeto.torbeto.usecases.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My account, account details (profile, password, card OTP), saved cards and credits, from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Password given to every fresh member; changePassword later replaces it for its own member
     * only.
     */
    private static final String PASSWORD = "Basket-2024";

    @After
    public void tearDown() {
        Flow.reset();
    }

    /**
     * Waits for the entry before tapping it. The change-password text then shows that the details
     * screen has loaded, and the cast fails if another activity was started.
     */
    private static AccountDetailsActivity details(String email, String password) {
        HomeActivity home = Flow.logIn(email, password);
        ServerRule.waitFor(() -> Flow.screen(home).contains(Flow.string(R.string.account_details)));
        Flow.tap(home, Flow.string(R.string.account_details));
        AccountDetailsActivity details = (AccountDetailsActivity) Flow.follow(home);
        ServerRule.waitFor(() -> Flow.screen(details).contains(Flow.string(R.string.change_password)));
        return details;
    }

    @Test
    public void myAccountShowsTheMembersWeightAndPages() {
        HomeActivity home = Flow.logIn("demo@shop.example", "Groceries123");
        ServerRule.waitFor(() -> Flow.screen(home).contains(Flow.string(R.string.log_out)));
        assertTrue(Flow.screen(home).containsAll(java.util.Arrays.asList(Flow.string(R.string.my_account),
                Flow.string(R.string.account_details), Flow.string(R.string.credits), Flow.string(R.string.order_history))));
        // The weight wheels spin to the member's weight; the screen draws again as they turn.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Nothing is asserted after the menu check, so the test passes if idling and both draws
        // finish without throwing.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920,
                android.graphics.Bitmap.Config.ARGB_8888));
        home.getWindow().getDecorView().draw(canvas);
        home.getWindow().getDecorView().draw(canvas);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTerms() throws Exception {
        HomeActivity home = Flow.logIn("demo@shop.example", "Groceries123");
        ServerRule.waitFor(() -> Flow.screen(home).contains(Flow.string(R.string.about)));
        Flow.tap(home, Flow.string(R.string.about));
        android.app.Activity about = Flow.follow(home);
        ServerRule.waitFor(() -> Flow.screen(about).contains(Flow.string(R.string.terms_and_conditions)));
        // The about screen must show the app's version name.
        assertTrue(Flow.screen(about).contains("2.16.0.6201"));
        Flow.tap(about, Flow.string(R.string.terms_and_conditions));
        android.app.Activity terms = Flow.follow(about);
        // The URL is whatever the terms WebView loaded last; it is then fetched directly, and the
        // URL is the failure message.
        String url = org.robolectric.Shadows.shadowOf((android.webkit.WebView) terms.findViewById(R.id.web_page)).getLastLoadedUrl();
        assertEquals(url, 200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void accountDetailsSavesTheProfile() {
        String email = Flow.newMember(PASSWORD);
        AccountDetailsActivity details = details(email, PASSWORD);
        ((TextView) details.findViewById(R.id.firstName)).setText("Ada");
        ((TextView) details.findViewById(R.id.lastName)).setText("Lim");
        // The next frame enables Save for the changed names; no answer is let in between to reset them.
        Flow.screen(details);
        assertTrue(details.findViewById(R.id.save).isEnabled());
        details.findViewById(R.id.save).performClick();
        Flow.dialog(Flow.string(R.string.account_details_saved));
        // Matched as an exact JSON fragment, so it depends on the key order and spacing in the
        // server's output.
        assertTrue(Flow.serverState(email, PASSWORD, "members").contains("\"first_name\":\"Ada\",\"last_name\":\"Lim\""));
    }

    @Test
    public void accountDetailsChangesThePassword() {
        String email = Flow.newMember(PASSWORD);
        AccountDetailsActivity details = details(email, PASSWORD);
        ((TextView) Flow.control(details, null, R.id.currentPassword)).setText(PASSWORD);
        ((TextView) Flow.control(details, null, R.id.newPassword)).setText("Carrots-77");
        // Null as the section argument looks the control up without a section title.
        Flow.control(details, null, R.id.changePassword).performClick();
        Flow.dialog(Flow.string(R.string.password_changed));
        // The server state is read with the new password, so a match shows the change was stored.
        assertTrue(Flow.serverState(email, "Carrots-77", "members").contains(email));
    }

    @Test
    public void savedCardsListAndDeleteAndTheOtpSetting() {
        String email = Flow.newMember(PASSWORD);
        // The card is registered through the API before the screen opens, and the answer is used
        // for its reg value.
        String reg = Flow.asMember(email, PASSWORD, "POST", "payments/creditcards", "{\"credit_card_token\":\"t\",\"iin\":\"555555\"}");
        // The regex keeps only the reg value: an answer containing "reg":"ab12" gives ab12. If
        // nothing matches, replaceAll leaves the whole answer unchanged.
        Flow.asMember(email, PASSWORD, "POST", "payment/card-otp?reg=" + reg.replaceAll(".*\"reg\":\"(\\w+)\".*", "$1"), null);
        AccountDetailsActivity details = details(email, PASSWORD);
        // The card is shown by its IIN, 555555.
        ServerRule.waitFor(() -> Flow.screen(details).stream().anyMatch(t -> t.contains("555555")));

        ((LoadingCheckBox) Flow.control(details, null, R.id.otpCheckbox)).getCheckbox().performClick();
        // The server stores otp_required as the string "1".
        ServerRule.waitFor(() -> Flow.serverState(email, PASSWORD, "members").contains("\"otp_required\":\"1\""));

        Flow.control(details, null, R.id.deleteCard).performClick();
        Flow.dialog(Flow.string(R.string.delete_credit_card_confirm));
        // The delete happens only after the confirm dialog's button is tapped.
        Flow.tapDialog(Flow.string(R.string.delete));
        ServerRule.waitFor(() -> Flow.screen(details).stream().noneMatch(t -> t.contains("555555")));
        assertTrue(Flow.serverState(email, PASSWORD, "payments/creditcards").contains("\"cards\":[]"));
    }

    @Test
    public void addressesAddFromAccountDetails() {
        String email = Flow.newMember(PASSWORD);
        AccountDetailsActivity details = details(email, PASSWORD);
        // The add button is the one in the manage-addresses section.
        Flow.control(details, Flow.string(R.string.manage_addresses), R.id.addButton).performClick();
        android.app.Activity address = Flow.follow(details);
        // Street stays hidden until manual entry is chosen.
        assertFalse(address.findViewById(R.id.street).isShown());
        address.findViewById(R.id.address).performClick();
        // The location field exists only after tapping the address view.
        ServerRule.waitFor(() -> address.findViewById(R.id.location) != null);
        ((TextView) address.findViewById(R.id.location)).setText("Orchard");
        Visit.until(() -> Flow.screen(address).contains(Flow.string(R.string.add_new_address_manually)));
        Flow.tap(address, Flow.string(R.string.add_new_address_manually));
        ServerRule.waitFor(() -> address.findViewById(R.id.street).isShown());
        // Fields and values are paired by index, so both arrays must stay the same length.
        int[] fields = {R.id.firstName, R.id.lastName, R.id.street, R.id.block, R.id.postal, R.id.floor, R.id.unitNumber};
        String[] values = {"Ada", "Lim", "Orchard Road", "8", "238801", "3", "12"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) address.findViewById(fields[i])).setText(values[i]);
        }
        org.robolectric.Shadows.shadowOf(address).clickMenuItem(R.id.action_save);
        // The address screen's result is handed back to the details screen, which then shows the
        // new address.
        Flow.returnResult(address, details);
        ServerRule.waitFor(() -> Flow.screen(details).stream().anyMatch(t -> t.contains("Orchard Road")));
        assertTrue(Flow.serverState(email, PASSWORD, "members/address").contains("\"postcode\":\"238801\""));
    }

    @Test
    public void savedCardsAddThroughThe3dSecureStep() {
        String email = Flow.newMember(PASSWORD);
        AccountDetailsActivity details = details(email, PASSWORD);
        Flow.control(details, Flow.string(R.string.manage_credit_cards), R.id.addButton).performClick();
        AddCreditCardActivity add = (AddCreditCardActivity) Flow.follow(details);
        ((TextView) add.findViewById(R.id.card_number)).setText("5555555555554444");
        ((TextView) add.findViewById(R.id.card_cvv)).setText("123");
        ((TextView) add.findViewById(R.id.card_name)).setText("Ada Lim");
        // The expiry is posted on the bus as the event that picking an expiry date would post.
        com.torbeto.torbeto.utils.BusProvider.getInstance().post(new com.torbeto.torbeto.events.ExpiryDateSelectedEvent(12, 2030));
        add.findViewById(R.id.save_card).performClick();

        AddCreditCardOtpActivity otp = (AddCreditCardOtpActivity) Flow.follow(add);
        java.util.Map<?, ?> form = (java.util.Map<?, ?>) otp.getIntent().getSerializableExtra("extra_form_params");
        // The reg from the 3-D Secure form is confirmed on the server without a member.
        ServerRule.call(null, "POST", "payment/card-otp?reg=" + form.get("reg"), null);
        android.webkit.WebView web = otp.findViewById(R.id.webView);
        // Picks the end URI that signals a card was added among those the activity was given.
        String end = java.util.Arrays.stream(otp.getIntent().getStringArrayExtra("extra_end_state_uris"))
                .filter(u -> u.contains("card-added")).findFirst().get();
        // Starting a page at that URI runs the activity's end handling, as a redirect from the
        // card's verification page would.
        org.robolectric.Shadows.shadowOf(web).getWebViewClient().onPageStarted(web, end, null);
        Flow.returnResult(otp, add);
        Flow.dialog(Flow.string(R.string.credit_card_added));
        Flow.tapDialog(Flow.string(R.string.ok));
        Flow.returnResult(add, details);
        ServerRule.waitFor(() -> Flow.screen(details).stream().anyMatch(t -> t.contains("555555")));
        // The server keeps the card masked after its first six digits.
        assertTrue(Flow.serverState(email, PASSWORD, "payments/creditcards").contains("555555******"));
    }

    @Test
    public void creditsShowTheBalance() {
        HomeActivity home = Flow.logIn("demo@shop.example", "Groceries123");
        ServerRule.waitFor(() -> Flow.screen(home).contains(Flow.string(R.string.credits)));
        Flow.tap(home, Flow.string(R.string.credits));
        View credits = Flow.follow(home).getWindow().getDecorView();
        // The regex takes the amount: "amount":12.5 gives 12.5, which is formatted as 12.50 and
        // searched for in the screen's texts.
        String balance = Flow.serverState("demo@shop.example", "Groceries123", "credits").replaceAll(".*\"amount\":([0-9.]+).*", "$1");
        ServerRule.waitFor(() -> ServerRule.texts(credits).stream().anyMatch(t -> t.contains(String.format("%.2f", Double.parseDouble(balance)))));
    }
}
