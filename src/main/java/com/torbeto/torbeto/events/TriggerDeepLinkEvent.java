/*
 * Event carrying one source string in a final field, set by the constructor and returned by
 * getSource.
 */
package com.torbeto.torbeto.events;

public class TriggerDeepLinkEvent extends BaseEvent {

    private final String source;

    public TriggerDeepLinkEvent(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
