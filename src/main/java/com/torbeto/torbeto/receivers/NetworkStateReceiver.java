/*
 * Turns connectivity broadcasts into bus events. When connectivity is lost, it posts "false"
 * events for fragment and activity listeners and arms mFirstConnect. On the next connected
 * broadcast it dismisses the DialogManager alert and posts "true" events once. Each check queries
 * ConnectivityManager afresh.
 */
package com.torbeto.torbeto.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torbeto.torbeto.events.NetworkStateChangedActivityEvent;
import com.torbeto.torbeto.events.NetworkStateChangedFragmentEvent;
import com.torbeto.torbeto.utils.BusProvider;
import com.torbeto.torbeto.utils.DialogManager;

public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Starts false, so connected broadcasts before any disconnect post nothing. It is per-instance
     * state, so it only links broadcasts that reach the same receiver object.
     */
    private boolean mFirstConnect = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Example: Wi-Fi drops, so the disconnected branch posts two false events and sets the
        // flag. When Wi-Fi returns, the flag is set, so it is cleared and two true events are
        // posted; a further connected broadcast posts nothing.
        if (isConnected(context)) {
            // connected
            if (mFirstConnect) {
                // Cleared first so repeated connected broadcasts post only once per reconnection.
                mFirstConnect = false;
                DialogManager.getInstance().dismissAlertDialog();

                // send event to fragment
                BusProvider.getInstance().post(new NetworkStateChangedFragmentEvent(true));
                // send event to activity
                BusProvider.getInstance().post(new NetworkStateChangedActivityEvent(true));
            }
        } else if (!isConnectedMobile(context) && !isConnectedWifi(context)) {
            // disconnected
            mFirstConnect = true;

            // send event to fragment
            BusProvider.getInstance().post(new NetworkStateChangedFragmentEvent(false));
            // send event to activity
            BusProvider.getInstance().post(new NetworkStateChangedActivityEvent(false));
        }
    }

    /**
     * getActiveNetworkInfo can return null when there is no active network, which is why every
     * helper below null-checks it.
     */
    private NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    private boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
