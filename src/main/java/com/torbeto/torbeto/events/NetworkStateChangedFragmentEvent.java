/*
 * Event holding a single connectivity flag in a final field, fixed at construction and exposed by
 * isConnected.
 */
package com.torbeto.torbeto.events;

public class NetworkStateChangedFragmentEvent extends BaseEvent {
    private final boolean isConnected;

    public NetworkStateChangedFragmentEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
