/*
 * Event that carries the tapped promo and its click position. The position array is stored and
 * returned as given, not copied, so a change made to it by either side is seen by the other.
 */
package com.torbeto.torbeto.usecases.browsing;

import com.torbeto.torbeto.events.BaseEvent;
import com.torbeto.torbeto.models.Promo;

/**
 * A promo was tapped; carries the promo and the screen position of the tap.
 */
public class PromoSelectedEvent extends BaseEvent {

    private final Promo promo;
    private final int[] clickPosition;

    public PromoSelectedEvent(Promo promo, int[] clickPosition) {
        this.promo = promo;
        this.clickPosition = clickPosition;
    }

    public Promo getPromo() {
        return promo;
    }

    public int[] getClickPosition() {
        return clickPosition;
    }
}
