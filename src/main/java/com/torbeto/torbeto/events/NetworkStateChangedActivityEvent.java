/*
 * Event carrying one connectivity flag, fixed in the constructor and read back through
 * isConnected.
 */
package com.torbeto.torbeto.events;

public class NetworkStateChangedActivityEvent extends BaseEvent {
    private final boolean isConnected;

    public NetworkStateChangedActivityEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
