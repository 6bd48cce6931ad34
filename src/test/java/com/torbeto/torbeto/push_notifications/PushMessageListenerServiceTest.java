/*
 * Checks two paths of push handling. A received message is shown as a notification whose tap
 * intent carries the message data. A logged-in launch of the home screen starts
 * SendTokenToTorbetoService, which records the device token for the member on the local stub
 * server. The second test reads the server's member list by reflection and polls it until the
 * token appears.
 */
package com.torbeto.torbeto.push_notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.torbeto.stubserver.LocalServer;
import com.torbeto.torbeto.ServerRule;
import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.usecases.main_activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushMessageListenerServiceTest {
    @Test
    public void aPushMessageIsShownAsANotification() {
        Visit.open(null);
        PushMessageListenerService service = Robolectric.buildService(PushMessageListenerService.class).create().get();
        // The data map carries campaign_id, and the notification part carries the title, body and
        // click action.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("campaign_id", "c7"),
                new RemoteMessage.Notification("Weekend deals", "Juices are 3 for $10", "android.intent.action.VIEW")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service must post under id 2 for this lookup to find the notification.
        Notification shown = shadowOf(manager).getNotification(2);
        assertEquals("Weekend deals", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Juices are 3 for $10", shown.extras.getString(Notification.EXTRA_TEXT));
        // The campaign id has to survive into the intent saved in the notification's
        // PendingIntent.
        assertEquals("c7", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("campaign_id"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLoggedInLaunchRegistersTheDeviceTokenOnTheServer() throws Exception {
        Visit.open(null);
        Visit.logIn();
        // Opened again after logging in, so this launch happens as a logged-in member.
        HomeActivity home = Visit.open(null);
        Intent start = shadowOf(home).getNextStartedService();
        // Robolectric only records started services. Others started before the token service are
        // skipped, and a null intent ends the loop with an exception if it never starts.
        while (!start.getComponent().getClassName().equals(SendTokenToTorbetoService.class.getName())) {
            start = shadowOf(home).getNextStartedService();
        }
        // The recorded intent is replayed into a real service instance so its work actually runs.
        Robolectric.buildService(SendTokenToTorbetoService.class, start).create().startCommand(0, 1);

        Field members = LocalServer.class.getDeclaredField("members");
        members.setAccessible(true);
        // This is the server's live member map, so later changes made by the service show up in
        // it.
        Map<String, Object> demo = ((List<Map<String, Object>>) members.get(ServerRule.server())).stream()
                .filter(m -> "demo@shop.example".equals(m.get("email"))).findFirst().get();
        // Polls until the member's device list holds the current instance token.
        Visit.until(() -> demo.get("devices") != null
                && ((List<Object>) demo.get("devices")).contains(FirebaseInstanceId.getInstance().getToken()));
    }
}
