package com.torbeto.torbeto.usecases.checkout.payment;

/**
 * Posted when a field of the new-card form gains focus.
 */
public class CCFieldsFocusChangedEvent {
}
