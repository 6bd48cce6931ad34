/*
 * Checks that the drawer's customer-support entry opens the support screen, whose web view loads a
 * secure page and carries the app's session as a cookie. The test logs in as the demo member and
 * taps the entry on the home screen. It then takes the activity that tap started and reads the web
 * view's last URL through Robolectric's shadow.
 */
package com.torbeto.torbeto.usecases.customer_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;

import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.usecases.account.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomerSupportTest {
    @Test
    public void supportFromTheDrawerOpensTheHelpPagesWithTheSession() {
        Member.logIn(Member.DEMO);
        Member.home().onNavCustomerSupportClick();
        CustomerSupportActivity support = Member.next(CustomerSupportActivity.class);
        WebView web = support.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure shows what was actually loaded.
        assertTrue(url, url.startsWith("https://"));
        // The cookie string for the loaded URL must be exactly the one session cookie; any other
        // cookie set for that host would change the string and fail the check.
        assertEquals("rm__session=" + TorbetoApp.get().getSession(), CookieManager.getInstance().getCookie(url));
    }
}
