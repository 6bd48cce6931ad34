/*
 * Event carrying one promo code string in a final field, set by the constructor and read through
 * getPromoCode.
 */
package com.torbeto.torbeto.events;

public class RedeemPromoCodeEvent extends BaseEvent {
    private final String promoCode;


    public String getPromoCode() {
        return promoCode;
    }

    public RedeemPromoCodeEvent(String promoCode) {
        this.promoCode = promoCode;
    }
}
