/*
 * Reserves a delivery slot for a logged-in member through direct API calls, then runs
 * TimeChangedIntentService and ReserveSlotService and checks the alarms they schedule for the
 * reservation's expiry and for a retry.
 */
package com.torbeto.torbeto.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.torbeto.torbeto.Visit;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.usecases.checkout.Buyer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class TimeChangedIntentServiceTest {
    @Test
    public void aReservedSlotIsCheckedAndItsReminderAlarmsAreSet() throws Exception {
        Visit.open(null);
        Visit.logIn();
        // The server's default slot is read and then reserved by posting back its dateId and
        // hourId.
        JSONObject slot = Buyer.call("GET", "checkout/deliveryslot", null).getJSONObject("defaultSlot");
        Buyer.call("POST", "checkout/deliveryslot", new JSONObject().put("dateId", slot.get("dateId")).put("hourId", slot.get("hourId")).toString());
        // Taken after the reservation, so the time bounds below are measured from it.
        long now = System.currentTimeMillis();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));

        Robolectric.buildService(TimeChangedIntentService.class, new Intent()).create().startCommand(0, 1);
        Visit.until(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm expiry = alarms.peekNextScheduledAlarm();
        // The expiry alarm must lie more than 55 minutes ahead, and its saved intent must carry
        // requestCode 10000.
        assertTrue(expiry.triggerAtTime > now + 55 * 60000L);
        assertEquals(10000, shadowOf(expiry.operation).getSavedIntent().getIntExtra("requestCode", 0));

        Robolectric.buildService(ReserveSlotService.class, new Intent()).create().startCommand(0, 1);
        // ReserveSlotService raises the retry count to 1, and some alarm must then fall within two
        // minutes.
        Visit.until(() -> TorbetoApp.get().getSessionManager().getSlotReminderRetryCount() == 1);
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a -> a.triggerAtTime < now + 2 * 60000L));
    }
}
