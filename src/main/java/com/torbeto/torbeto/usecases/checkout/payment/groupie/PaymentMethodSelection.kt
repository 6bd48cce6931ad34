package com.torbeto.torbeto.usecases.checkout.payment.groupie

/**
 * Payment method to select in the payment section
 */
enum class PaymentMethodSelection {
    /**
     * NONE leaves the current selection unchanged.
     */
    NONE,
    EXISTING_CARD,
    NEW_CARD,
    PAYPAL
}
