/*
 * Carries a single promo code string, stored from the constructor argument uri.
 */
package com.torbeto.torbeto.events;

public class CouponCodeChangedEvent extends BaseEvent {

    private final String promoCode;

    public CouponCodeChangedEvent(final String uri) {
        this.promoCode = uri;
    }

    public String getPromoCode() {
        return promoCode;
    }
}
