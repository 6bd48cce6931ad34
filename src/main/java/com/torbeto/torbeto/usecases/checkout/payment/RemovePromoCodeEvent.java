package com.torbeto.torbeto.usecases.checkout.payment;

/**
 * Remove promo code clicked event
 */
public class RemovePromoCodeEvent {
    public RemovePromoCodeEvent() {
        super();
    }

}
