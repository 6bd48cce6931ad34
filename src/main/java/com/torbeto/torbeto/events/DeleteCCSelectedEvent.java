/*
 * Carries the CreditCard named by the event, fixed when the event is built.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.models.CreditCard;

public class DeleteCCSelectedEvent extends BaseEvent {

    private final CreditCard card;

    public DeleteCCSelectedEvent(CreditCard card) {
        this.card = card;
    }

    public CreditCard getCard() {
        return card;
    }
}
