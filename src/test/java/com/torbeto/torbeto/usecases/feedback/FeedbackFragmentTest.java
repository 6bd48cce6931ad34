/*
 * Checks that the drawer's feedback entry loads the feedback form into the home screen's web view.
 * The query must carry the platform, the member's email and the app version. The stub server must
 * answer that same URL with 200.
 */
package com.torbeto.torbeto.usecases.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.usecases.account.Member;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    @Test
    public void feedbackFromTheDrawerOpensTheFormWithTheMembersDetails() throws Exception {
        Member.logIn(Member.DEMO);
        HomeActivity home = Member.home();
        home.onNavFeedbackClick();
        WebView web = home.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:8765/pages/feedback?platform=Android/"));
        // The @ in the email may arrive percent-encoded or raw depending on how the query is
        // built, so either form passes.
        assertTrue(url, url.contains("email=demo%40shop.example") || url.contains("email=demo@shop.example"));
        assertTrue(url, url.contains("appversion=2.16.0.6201"));
        // Spaces are encoded before a real HTTP request is made so the request line stays valid; a
        // 200 shows the stub server serves the form at exactly the URL the app built.
        assertEquals(url, 200, ((java.net.HttpURLConnection) new java.net.URL(url.replace(" ", "%20")).openConnection()).getResponseCode());
    }
}
