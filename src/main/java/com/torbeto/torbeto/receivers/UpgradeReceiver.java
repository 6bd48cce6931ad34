/*
 * Broadcast receiver that compares the stored previous app version with the current version
 * string. When AppUtils reports an update, it stores the current version, flags the what's-new
 * screen, and posts a ShowWhatsNewEvent. Any exception instead resets the stored version to the
 * current one.
 */
package com.torbeto.torbeto.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torbeto.torbeto.app.TorbetoApp;
import com.torbeto.torbeto.events.ShowWhatsNewEvent;
import com.torbeto.torbeto.utils.AppUtils;
import com.torbeto.torbeto.utils.BusProvider;

public class UpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (AppUtils.getInstance(context).isUpdateAvailable(TorbetoApp.get().getSessionManager().getPreviousAppVersion(),
                    TorbetoApp.get().getVersionString())) {
                TorbetoApp.get().getSessionManager().setPreviousAppVersion(TorbetoApp.get().getVersionString());
                TorbetoApp.get().getSessionManager().setShowWhatsNew(true);
                // The context is on the bus only for the length of this single post.
                BusProvider.getInstance().register(context);
                BusProvider.getInstance().post(new ShowWhatsNewEvent());
                BusProvider.getInstance().unregister(context);
            }
        } catch (Exception ex) {
            // On failure the app_version key is removed and the current version is stored, so the
            // next check starts from here. A second failure is only printed.
            try {
                TorbetoApp.get().getSessionManager().removeKey("app_version");
                TorbetoApp.get().getSessionManager().setPreviousAppVersion(TorbetoApp.get().getVersionString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
