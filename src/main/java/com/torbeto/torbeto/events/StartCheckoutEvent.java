/*
 * Event with no fields; only its type matters, and its constructor does nothing.
 */
package com.torbeto.torbeto.events;

public class StartCheckoutEvent extends BaseEvent {

    public StartCheckoutEvent() {
    }
}
