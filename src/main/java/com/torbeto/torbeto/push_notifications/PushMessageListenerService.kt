/*
 * Receives Firebase Cloud Messaging pushes and turns each message's notification part into a
 * system notification, unless the user has switched push notifications off in preferences.
 * onMessageReceived checks the preference and the payload, then passes the notification and data
 * maps to createNotification. That method builds an intent carrying the click action and every
 * data entry as extras, wraps it in a PendingIntent and builds the notification. Every
 * notification is posted under the same id, so a new one replaces the previous one still shown.
 */
package com.torbeto.torbeto.push_notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torbeto.torbeto.R
import com.torbeto.torbeto.utils.PreferencesUtils

class PushMessageListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // The preference defaults to true, so notifications show until the user turns them off.
        val isNotificationsEnabled = PreferencesUtils.getBoolean(this, "user_preference", "enable_push_notifications", true)

        val remoteNotification = remoteMessage?.notification
        // Data-only messages have no notification part and are dropped here, as is every message
        // while the preference is off.
        if (!isNotificationsEnabled || remoteMessage == null || remoteNotification == null) {
            return
        }

        val notification = createNotification(remoteNotification, remoteMessage.data ?: mapOf())
        val systemNotificationManager: NotificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        systemNotificationManager.notify(2, notification)
    }

    private fun createNotification(notificationPayload: RemoteMessage.Notification, dataPayload: Map<String, String>): Notification {

        val intent = Intent().apply {
            action = notificationPayload.clickAction
            // Each data value becomes a string extra under its own key, so the activity resolved
            // from the click action can read it.
            dataPayload.keys.forEach { key -> putExtra(key, dataPayload[key]) }
        }

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code 0, so a
        // click delivers the extras of the newest push.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)

        return NotificationCompat.Builder(applicationContext)
                .setColor(ContextCompat.getColor(this, R.color.baseOne))
                .setAutoCancel(true) //automatically close notification after click
                .setTicker(notificationPayload.body)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(notificationPayload.title)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationPayload.body))
                .setContentText(notificationPayload.body)
                .setContentIntent(pendingIntent)
                .build()
    }

    companion object {
        @JvmField
        val CAMPAIGN_ID: String = "campaign_id"
    }

}
