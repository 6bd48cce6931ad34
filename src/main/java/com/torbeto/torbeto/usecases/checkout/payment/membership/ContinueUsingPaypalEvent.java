/*
 * Carries no data; only its type signals, once posted on the bus, that the user chose to continue.
 */
package com.torbeto.torbeto.usecases.checkout.payment.membership;

public class ContinueUsingPaypalEvent {
    @SuppressWarnings("unused")
    public ContinueUsingPaypalEvent() {
    }
}
