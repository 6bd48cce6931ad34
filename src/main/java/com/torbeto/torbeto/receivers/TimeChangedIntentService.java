/*
 * Background service that asks the server for slot validation and, when the reply carries status
 * code 2380, sets a wake-up alarm that broadcasts to ReserveSlotNotificationReceiver after the
 * reported number of remaining minutes. Each intent is handed to mConfigWaiter, which is built
 * with this service as its Runnable. run() fetches the API from that waiter, makes the request,
 * and sets the alarm inside the response callback.
 */
package com.torbeto.torbeto.receivers;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.androidrm.volley.Response;
import com.androidrm.volley.error.VolleyError;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.models.SlotValidation;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class TimeChangedIntentService extends IntentService implements Runnable{

    final private static String TAG = TimeChangedIntentService.class.getSimpleName();
    /**
     * Remaining time in minutes at or below which the alarm uses the 10100 request code instead of
     * 10000.
     */
    private final static int REMAINING_TIME_TRIGGER = 6; //minutes
    private final ConfigLoadedWaiter mConfigWaiter = new ConfigLoadedWaiter(this);

    public TimeChangedIntentService() {
        super(TAG);
    }

    public TimeChangedIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The service does no work of its own here; the waiter receives every intent.
        mConfigWaiter.onHandleIntent();
    }

    @Override
    public void run() {
        TorbetoApi api = mConfigWaiter.getApi();
        // Without an API object no request is made and no alarm is set.
        if(api == null)
            return;

        final Context context = getApplicationContext();
        final AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Timber.i("setAlarm %s", api);
        api.getSlotValidation(new Response.Listener<SlotValidation>() {
            @SuppressWarnings("deprecation")
            @Override
            public void onResponse(SlotValidation response) {
                if (response != null && response.getStatus().getCode() == 2380) {
                    Intent i = new Intent(context, ReserveSlotNotificationReceiver.class);

                    // A remaining time of 6 or less gives 10100, and anything larger gives 10000.
                    // The same value goes into the extra and becomes the PendingIntent request
                    // code, so FLAG_CANCEL_CURRENT replaces only an earlier alarm that has the
                    // same code.
                    int requestCode = response.getRemainingTime() <= REMAINING_TIME_TRIGGER ? 10100 : 10000;
                    i.putExtra("requestCode", requestCode);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                            (response.getRemainingTime() <= REMAINING_TIME_TRIGGER ? 10100 : 10000), i,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                    // Since KitKat, AlarmManager.set may be delivered late, so setExact is used
                    // there. The trigger time is now plus the minutes in milliseconds, so 4
                    // minutes gives now + 240000. The cast to long comes before the multiply.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                                + (long) response.getRemainingTime() * TimeUnit.MINUTES.toMillis(1), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                                + (long) response.getRemainingTime() * TimeUnit.MINUTES.toMillis(1), pendingIntent);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }
}
