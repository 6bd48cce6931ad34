/*
 * Checks that a notice placed in the stub server's zones shows in a sheet when the home screen
 * opens. The test reaches into LocalServer's private "data" map by reflection and adds the notice
 * under the zone key the app reads. It then opens home and polls the fragment manager until an
 * EmergencyNotificationFragment is present, and finally reads the texts of that fragment's dialog
 * window.
 */
package com.torbeto.torbeto.usecases.emergency_notification;

import static org.junit.Assert.assertTrue;

import com.torbeto.stubserver.LocalServer;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EmergencyMessageLoaderTest {
    @Test
    @SuppressWarnings("unchecked")
    public void anEmergencyNoticeIsShownAtLaunch() throws Exception {
        // No setter for the server's data is shown, so reflection reaches the live map; changes to
        // it alter what later requests to the server return.
        Field data = LocalServer.class.getDeclaredField("data");
        data.setAccessible(true);
        Map<String, Object> zones = (Map<String, Object>) ((Map<String, Object>) data.get(ServerRule.server())).get("zones");
        Map<String, Object> notice = new HashMap<>();
        notice.put("img", "notice.png");
        notice.put("text", "Deliveries are delayed by the storm today.");
        // The notice must be in place before the screen opens, since the test expects it at
        // launch.
        zones.put("notificationSpecialAnnouncements", notice);

        HomeActivity home = Visit.open(null);
        // Polls until the sheet has been added; the findFirst().get() below relies on this wait
        // having succeeded, or it would throw on an empty result.
        Visit.until(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof EmergencyNotificationFragment));
        EmergencyNotificationFragment sheet = (EmergencyNotificationFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EmergencyNotificationFragment).findFirst().get();
        // The text is read from the dialog's own window, not the activity's, because the sheet
        // draws in a separate window.
        assertTrue(ServerRule.texts(sheet.getDialog().getWindow().getDecorView()).contains("Deliveries are delayed by the storm today."));
    }
}
