/*
 * Covers both ends of an invitation. A member's referral screen shows the invite link and the
 * amounts, and shares the link. A visitor who opens the invite link sees a dialog, and the
 * server's credits then hold the reward.
 */
package com.torbeto.torbeto.usecases.refer_friend;

import static com.torbeto.torbeto.usecases.account.Member.server;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.usecases.account.Member;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReferFriendTest {
    @Test
    public void memberSharesTheInviteLink() {
        Member.logIn(Member.DEMO);
        ReferFriendActivity refer = Robolectric.buildActivity(ReferFriendActivity.class).setup().get();
        TextView link = refer.findViewById(R.id.referralLink);
        ServerRule.waitFor(() -> link.getText().toString().endsWith("/invite/MEITAN10")
                && refer.findViewById(R.id.shareLink).isShown());
        // The friend and the member get the same amount.
        ServerRule.waitFor(() -> "Give $10.00, get $10.00".equals(((TextView) refer.findViewById(R.id.inviteTitle)).getText().toString()));
        refer.findViewById(R.id.shareLink).performClick();
        // The share click starts a chooser; the intent that carries the text is wrapped in the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the assertion message, so a failure prints what was shared.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(link.getText()));
    }

    @Test
    public void newMemberRedeemsAnInviteFromItsLink() {
        Member.logIn(null);
        Intent link = Member.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/invite/MEITAN10")));
        Robolectric.buildActivity(HomeActivity.class, link).setup();
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ServerRule.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(),
                ServerRule.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("10"));
        // Account.referral adds the referred amount to the member's credits, and GET credits
        // returns those credits as amount. So 10.0 requires the account to have started with no
        // credits.
        assertTrue(server("GET", "credits"), server("GET", "credits").contains("\"amount\":10.0"));

    }
}
