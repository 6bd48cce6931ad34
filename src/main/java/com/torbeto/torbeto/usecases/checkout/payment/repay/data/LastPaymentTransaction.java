/*
 * Jackson maps the card_number key to cardNumber, and the class has no other field.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The last payment attempt of an unpaid order; only the (masked) card number is read.
 */
class LastPaymentTransaction {
    @JsonProperty("card_number") String cardNumber;

    String getCardNumber() {
        return cardNumber;
    }
}
