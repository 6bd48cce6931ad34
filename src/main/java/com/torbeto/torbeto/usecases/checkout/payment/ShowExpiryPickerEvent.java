/*
 * Carries no data; PaymentPickerComponent answers it by opening the expiry picker.
 */
package com.torbeto.torbeto.usecases.checkout.payment;

import com.torbeto.torbeto.events.BaseEvent;

public class ShowExpiryPickerEvent extends BaseEvent {
    public ShowExpiryPickerEvent() {
        super();
    }
}
