/*
 * Asks the server whether the signed-in user's reserved slot is still valid, posts the result on
 * the event bus, and schedules a wake-up alarm for ReserveSlotNotificationReceiver before the slot
 * expires. The session manager's reminder-pending flag is shared state: it is set once an alarm is
 * scheduled, blocks scheduling again, and is cleared along with both alarms by
 * cancelAllPendingNotifications. One lazily created instance is used, with its API client injected
 * in the constructor.
 */
package com.torbeto.torbeto.usecases.checkout;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.ReserveSlotValidatedEvent;
import com.torbeto.torbeto.events.ReservedSlotExpiredEvent;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.receivers.ReserveSlotNotificationReceiver;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.NetworkUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public final class ReservedSlotValidator {
    private static ReservedSlotValidator sReservedSlotValidator;

    @Inject
    TorbetoApi mApi;

    private ReservedSlotValidator() {
        // Fills mApi; without it checkIfReservedSlotIsValid would have no client to call.
        TorbetoApp.get().getTorbetoComponent().inject(this);
    }

    public static ReservedSlotValidator getInstance() {
        if (sReservedSlotValidator == null) {
            sReservedSlotValidator = new ReservedSlotValidator();
        }
        return sReservedSlotValidator;
    }

    public void checkIfReservedSlotIsValid(final Context context, final boolean showDialog) {
        // Signed-out users get no request and no event at all.
        if (!TorbetoApp.get().isUserLoggedIn()) {
            return;
        }
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mApi.getSlotValidation(new Response.Listener<SlotValidation>() {
            @Override
            public void onResponse(SlotValidation response) {
                // Status code 2380 is the only case that keeps the reservation: it posts the
                // validation with the caller's showDialog flag and returns before the cancellation
                // below.
                if (response.getStatus().getCode() == 2380) {
                    BusProvider.getInstance().post(new ReserveSlotValidatedEvent(response, showDialog));
                    TorbetoApp.get().getSessionManager().setSlotExpiredShown(false);
                    if (!TorbetoApp.get().getSessionManager().isSlotReminderPending()) {
                        int requestCode = 10100;
                        boolean isStage1 = true;
                        // Remaining time is in minutes: with 10 left this picks request code 10000
                        // and an alarm 7 minutes from now; with 1 left it keeps 10100 and fires at
                        // expiry.
                        if (response.getRemainingTime() >= 2) {
                            isStage1 = false;
                            requestCode = 10000;
                        }

                        Intent intent = new Intent(context, ReserveSlotNotificationReceiver.class);
                        intent.putExtra("requestCode", requestCode);
                        // The receiver gets the request code in its extras, and
                        // cancelAllPendingNotifications rebuilds a PendingIntent with the same
                        // code to match this alarm.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                        // Trigger at slot expiry, or 3 minutes earlier when at least 2 minutes remain
                        long alarmTriggerAtTime = System.currentTimeMillis() + ((long) response.getRemainingTime() * TimeUnit.MINUTES.toMillis(1)) + (isStage1 ? 0 : -(TimeUnit.MINUTES.toMillis(1) * 3));
                        Timber.i("Checking reserve slot expiry at %s", new Date(alarmTriggerAtTime));
                        // From KitKat on, set delivers inexactly, so setExact is used to fire at
                        // the computed moment.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTriggerAtTime, pendingIntent);
                        } else {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTriggerAtTime, pendingIntent);
                        }

                        TorbetoApp.get().getSessionManager().setSlotReminderPending(true);
                        TorbetoApp.get().getSessionManager().setSlotReminderRetryCount(0);
                    }
                    return;
                } else if (response.getStatus().getCode() == 2382) {
                    BusProvider.getInstance().post(new ReservedSlotExpiredEvent());
                }
                cancelAllPendingNotifications(context);
                BusProvider.getInstance().post(new ReserveSlotValidatedEvent(null, false));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error code -4 returns without cancelling alarms or posting anything, leaving the
                // reminder state untouched.
                if (error.errorCode == -4) {
                    return;
                }
                cancelAllPendingNotifications(context);
                BusProvider.getInstance().post(new ReserveSlotValidatedEvent(null, false));

                // By here the reminders are cleared and a null result is posted; -7 also shows the
                // error to the user.
                if (error.errorCode == -7) {
                    NetworkUtils.getInstance().showError(context, error);
                }
            }
        });
    }

    /**
     * Clears the pending flag and retry count, then cancels the alarms for both request codes,
     * 10100 and 10000, by rebuilding the receiver intent and code used when scheduling, since the
     * alarm manager only cancels an alarm whose PendingIntent matches.
     */
    public void cancelAllPendingNotifications(Context context) {
        TorbetoApp.get().getSessionManager().setSlotReminderPending(false);
        TorbetoApp.get().getSessionManager().setSlotReminderRetryCount(0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReserveSlotNotificationReceiver.class);
        int requestCodeThreeMins = 10100;
        intent.putExtra("requestCode", requestCodeThreeMins);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCodeThreeMins, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
        intent = new Intent(context, ReserveSlotNotificationReceiver.class);
        int requestCodeThirtySecs = 10000;
        intent.putExtra("requestCode", requestCodeThirtySecs);
        pendingIntent = PendingIntent.getBroadcast(context, requestCodeThirtySecs, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }
}
