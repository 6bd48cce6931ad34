/*
 * Carries one toggle URI string, set at construction and read through getToggleUri.
 */
package com.torbeto.torbeto.events;

public class FilterToggleSelectedEvent extends BaseEvent {

    private final String toggleUri;

    public FilterToggleSelectedEvent(final String toggleUri) {
        this.toggleUri = toggleUri;
    }

    public String getToggleUri() {
        return toggleUri;
    }
}
