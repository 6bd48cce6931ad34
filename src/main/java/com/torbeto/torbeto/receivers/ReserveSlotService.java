/*
 * Polls the server about the user's reserved slot and reacts to its state. After config loads,
 * run() asks the API for slot validation. When the slot is valid, it warns near expiry and sets an
 * alarm that broadcasts to ReserveSlotNotificationReceiver, which starts this service again,
 * forming a loop. When the slot has expired, it tells the user and cancels the loop. The session
 * manager holds the reminder-pending flag and retry count across runs.
 */
package com.torbeto.torbeto.receivers;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.R;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.ReservedSlotExpiredEvent;
import com.torbeto.torbeto.events.ReservedSlotExpiringEvent;
import com.torbeto.torbeto.models.SlotValidation;
import com.torbeto.torbeto.usecases.start.StartActivity;
import com.torbeto.torbeto.utils.BusProvider;

import java.util.concurrent.TimeUnit;

public class ReserveSlotService extends IntentService implements Runnable {
    private static final String TAG = TimeChangedIntentService.class.getSimpleName();
    /**
     * The waiter runs run() on the IntentService worker thread once config has loaded.
     */
    private final ConfigLoadedWaiter mConfigWaiter = new ConfigLoadedWaiter(this);

    public ReserveSlotService() {
        super(TAG);
    }

    public ReserveSlotService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mConfigWaiter.onHandleIntent();
    }

    @Override
    public void run() {
        TorbetoApi api = mConfigWaiter.getApi();
        if (api == null) return;

        final AlarmManager alarmMgrNotification = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(this, ReserveSlotNotificationReceiver.class);
        notificationIntent.putExtra("requestCode", 10100);
        // FLAG_CANCEL_CURRENT replaces any existing PendingIntent for this receiver with request
        // code 10100, so the alarm set or cancelled below uses this fresh one. Request code 10100
        // is the remaining-time alarm, kept apart from the 10000 retry alarm.
        final PendingIntent pendingIntentNotification = PendingIntent.getBroadcast(this,
                10100, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        if (TorbetoApp.get().isUserLoggedIn()) {
            api.getSlotValidation(new Response.Listener<SlotValidation>() {
                @Override
                public void onResponse(SlotValidation response) {
                    // 2380: reserved slot still valid, 2382: reserved slot expired
                    if (response.getStatus().getCode() == 2380) {
                        // With 2 to 4 minutes left the user is warned once per check. A bus event
                        // goes out if an activity is current; otherwise a notification carries
                        // code 10000. Example: 3 minutes left warns and sets an alarm 3 minutes
                        // ahead, while 1 minute left only sets the alarm.
                        if (response.getRemainingTime() <= 4 && response.getRemainingTime() >= 2) {
                            if (TorbetoApp.get().getCurrentActivity() != null) {
                                BusProvider.getInstance().post(new ReservedSlotExpiringEvent());
                            } else {
                                createNotification(getString(R.string.reserve_notification_reminder_title),
                                        getString(R.string.reserve_notification_reminder_msg), 10000);
                            }
                        }
                        if (response.getRemainingTime() <= 4) {
                            // The cast to long before multiplying keeps the millisecond product
                            // from overflowing int. The alarm fires when the slot should end, so
                            // the next check can see it expire.
                            long futureTimeMs = System.currentTimeMillis()
                                    + (long) response.getRemainingTime() * TimeUnit.MINUTES.toMillis(1);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // From KitKat on, plain set() may be batched or deferred, so
                                // setExact is used to keep the check on time.
                                alarmMgrNotification.setExact(AlarmManager.RTC_WAKEUP,
                                        futureTimeMs,
                                        pendingIntentNotification);
                            } else {
                                alarmMgrNotification.set(AlarmManager.RTC_WAKEUP,
                                        futureTimeMs, pendingIntentNotification);
                            }
                        } else if (response.getRemainingTime() > 4) {
                            // More than 4 minutes left uses the one-minute retry path, which
                            // counts against the retry limit.
                            resetPendingNotification();
                        }
                    } else {
                        // Any status other than 2380 or 2382 shows nothing and keeps any alarm,
                        // but it still clears the session reminder state below.
                        if (response.getStatus().getCode() == 2382) {
                            if (TorbetoApp.get().getCurrentActivity() != null) {
                                BusProvider.getInstance().post(new ReservedSlotExpiredEvent());
                            } else {
                                createNotification(getString(R.string.reserve_notification_expired_title),
                                        getString(R.string.reserve_notification_expired_msg), 10100);
                            }
                            // Cancelling the 10100 alarm stops the polling loop once expiry is
                            // known.
                            alarmMgrNotification.cancel(pendingIntentNotification);
                        }
                        // These three writes run for every status other than 2380, ending the
                        // reminder cycle in session state.
                        TorbetoApp.get().getSessionManager().setSlotReminderPending(false);
                        TorbetoApp.get().getSessionManager().setSlotExpiredShown(true);
                        TorbetoApp.get().getSessionManager().setSlotReminderRetryCount(0);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error code -4 goes to the retry path. Every other error cancels the
                    // remaining-time alarm and clears reminder state.
                    if (error.errorCode == -4) {
                        resetPendingNotification();
                    } else {
                        alarmMgrNotification.cancel(pendingIntentNotification);
                        TorbetoApp.get().getSessionManager().setSlotReminderPending(false);
                        TorbetoApp.get().getSessionManager().setSlotReminderRetryCount(0);
                    }
                }
            });
        }
    }

    /**
     * Schedules a re-check one minute ahead under request code 10000 while the stored retry count
     * is below 3, then increments the count. Counts 0, 1 and 2 each schedule a retry; at 3 it
     * gives up, clearing the pending flag and resetting the count to 0.
     */
    private void resetPendingNotification() {
        int retryCount = TorbetoApp.get().getSessionManager().getSlotReminderRetryCount();
        if (retryCount < 3) {
            final AlarmManager alarmMgrNotification = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent notificationIntent = new Intent(this, ReserveSlotNotificationReceiver.class);
            notificationIntent.putExtra("requestCode", 10000);
            // Request code 10000 differs from run()'s 10100, so this alarm neither replaces the
            // remaining-time alarm nor is removed by its cancel.
            PendingIntent pendingIntentNotification = PendingIntent.getBroadcast(this,
                    10000, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmMgrNotification.setExact(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis()
                                + TimeUnit.MINUTES.toMillis(1), pendingIntentNotification);
            } else {
                alarmMgrNotification.set(AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis()
                                + TimeUnit.MINUTES.toMillis(1), pendingIntentNotification);
            }
            TorbetoApp.get().getSessionManager().setSlotReminderRetryCount(retryCount + 1);
        } else {
            TorbetoApp.get().getSessionManager().setSlotReminderPending(false);
            TorbetoApp.get().getSessionManager().setSlotReminderRetryCount(0);
        }
    }

    /**
     * The notification opens the last known activity's class, or StartActivity when there is none.
     * The requestCode extra is 10000 for a reminder or 10100 for expiry.
     */
    private void createNotification(String title, String message, int requestCode) {
        NotificationManager notificationMgr = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent;

        if (TorbetoApp.get().getLastKnownActivity() != null) {
            intent = new Intent(this, TorbetoApp.get().getLastKnownActivity().getClass());
        } else {
            intent = new Intent(this, StartActivity.class);
        }

        intent.putExtra("requestCode", requestCode);

        // Request code 0 with FLAG_CANCEL_CURRENT means each new notification's intent replaces
        // the previous one's.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setTicker(message)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message);
        mBuilder.setContentIntent(pi);
        Notification notification = mBuilder.build();
        // The fixed id 1 makes a new notification replace an earlier one instead of stacking
        // beside it.
        notificationMgr.notify(1, notification);
    }
}
