/*
 * Event wrapping an Android Bundle of details; the Bundle reference is stored and returned as
 * given.
 */
package com.torbeto.torbeto.events;

import android.os.Bundle;

public class UpdateCheckoutDetailsEvent extends BaseEvent {
    private final Bundle details;

    public UpdateCheckoutDetailsEvent(Bundle details) {
        this.details = details;
    }

    public Bundle getDetails() {
        return details;
    }
}
