/*
 * Defines the two values, NONE and CITIBANK, of this type.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

enum class AddCreditCardSubtitleType {
    NONE, CITIBANK
}
