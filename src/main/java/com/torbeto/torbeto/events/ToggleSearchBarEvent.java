/*
 * Event carrying one flag telling whether the search bar is shown, read through isBarShown.
 */
package com.torbeto.torbeto.events;

public class ToggleSearchBarEvent extends BaseEvent {
    private final boolean barShown;

    public ToggleSearchBarEvent(boolean barShown) {
        this.barShown = barShown;
    }

    public boolean isBarShown() {
        return barShown;
    }
}
