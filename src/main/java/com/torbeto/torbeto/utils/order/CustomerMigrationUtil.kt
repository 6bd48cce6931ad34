/*
 * Sends the user from the current activity to the Lazada app. If the package is installed, the
 * stored deeplink opens in it directly. Otherwise the deeplink is copied to the clipboard and the
 * store listing opens, falling back from the market scheme to the web URL. The navigation method
 * calls the static install check first to pick between these paths.
 */
package com.torbeto.torbeto.utils.order

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.torbeto.torbeto.app.SessionManager
import kotlin.jvm.JvmStatic

class CustomerMigrationUtil {

    companion object {

        private const val LAZADA_PACKAGE_NAME = "com.lazada.android"

        @JvmStatic
        fun navigateUserToLazadaApp(callerActivity: Activity, sessionManager: SessionManager) {

            val lazadaDeeplink = (sessionManager.lazadaDeeplink?.takeIf { link -> link.trim { it <= ' ' }.isNotEmpty() } ?: "lazada://sg")

            //If user has Lazada App in their phone.
            if (doesUserHaveLazadaApp(callerActivity)) {
                //Open the App
                callerActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(lazadaDeeplink)))
            } else {

                // Copy deeplink to clipboard
                val clipboard: ClipboardManager
                        = callerActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Source Text", lazadaDeeplink)
                clipboard.setPrimaryClip(clip)

                //Redirect to PlayStore
                try {
                    callerActivity.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$LAZADA_PACKAGE_NAME"))
                    )
                }catch (e: ActivityNotFoundException) {
                    // Reached only when no activity handles the market scheme; the https listing
                    // opens instead, with no further catch.
                    callerActivity.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$LAZADA_PACKAGE_NAME"))
                    )
                }
            }
        }

        @JvmStatic
        fun doesUserHaveLazadaApp(callerActivity: Activity): Boolean {
            val packageManager = callerActivity.packageManager
            return try {
                // Only whether this call succeeds matters, and the returned info is discarded; a
                // missing package throws NameNotFoundException, which maps to false.
                packageManager.getPackageInfo(LAZADA_PACKAGE_NAME, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                false
            }
        }
    }
}
