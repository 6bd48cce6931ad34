/*
 * Event carrying one integer error code, stored as given with no range check.
 */
package com.torbeto.torbeto.events;

public class ReferralErrorEvent extends BaseEvent {

    private final int errorCode;

    public ReferralErrorEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
