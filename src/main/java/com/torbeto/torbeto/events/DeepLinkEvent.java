/*
 * Carries one link string, set from the constructor argument and returned by getDealUri.
 */
package com.torbeto.torbeto.events;

public class DeepLinkEvent extends BaseEvent {

    private final String dealUri;

    public DeepLinkEvent(final String uri) {
        this.dealUri = uri;
    }

    public String getDealUri() {
        return dealUri;
    }
}
