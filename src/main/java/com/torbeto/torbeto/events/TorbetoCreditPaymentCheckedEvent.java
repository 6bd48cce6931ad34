/*
 * Event carrying one checked flag set in the constructor and read through isChecked; no method
 * changes it afterwards.
 */
package com.torbeto.torbeto.events;

public class TorbetoCreditPaymentCheckedEvent extends BaseEvent {
    private boolean checked;

    public TorbetoCreditPaymentCheckedEvent(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
