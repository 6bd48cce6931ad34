/*
 * Holds the input for a new credit card, with every field null until it is given.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

data class NewCreditCardInputUiModel(
    val cardName: String? = null,
    val cardCvv: String? = null,
    val cardNumberWithDash: String? = null,
    val cardExpiryMonth: CreditCardExpiryMonth? = null,
    val cardExpiryYear : Int? = null,
)
