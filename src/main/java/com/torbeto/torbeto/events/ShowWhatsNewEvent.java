/*
 * Event with no fields whose type alone is the signal; the constructor does nothing.
 */
package com.torbeto.torbeto.events;

public class ShowWhatsNewEvent extends BaseEvent {
    public ShowWhatsNewEvent() { }
}
