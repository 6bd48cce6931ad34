/*
 * Reacts to a token refresh by passing this Service as context to FCMUtils. Since a Service is not
 * an Activity, on Oreo and above that start is only logged.
 */
package com.torbeto.torbeto.push_notifications;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmTokenRefreshListener extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        FCMUtils.sendTokenToTorbeto(this);
    }
}
