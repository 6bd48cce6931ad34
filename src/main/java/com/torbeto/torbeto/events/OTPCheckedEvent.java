/*
 * Event carrying one checked flag, fixed at construction and read through isChecked.
 */
package com.torbeto.torbeto.events;

public class OTPCheckedEvent extends BaseEvent {
    private final boolean checked;

    public OTPCheckedEvent(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
