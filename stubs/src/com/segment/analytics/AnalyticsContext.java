// Plain stand-in for the analytics context of the Segment analytics fork, which no registry
// serves: values sent along with every event, the fork's tracking ids among them.
package com.segment.analytics;

public class AnalyticsContext extends ValueMap {
    private final Tracking mTracking = new Tracking();

    AnalyticsContext() {
        put("tracking", mTracking);
    }

    public void putSession(String session) {
        mTracking.putSession(session);
    }

    public void putConsumerId(String consumerId) {
        mTracking.putConsumerId(consumerId);
    }

    public void putReferrer(String referrer) {
        mTracking.putReferrer(referrer);
    }

    public void putFcmRegistrationId(String registrationId) {
        put("fcmRegistrationId", registrationId);
    }
}
