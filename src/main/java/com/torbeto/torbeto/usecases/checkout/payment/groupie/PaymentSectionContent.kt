/*
 * Bundles the optional parts of the payment section; the presenter leaves a part null when its
 * workflow is unsupported.
 */
package com.torbeto.torbeto.usecases.checkout.payment.groupie

class PaymentSectionContent(
    val creditCardGroupList: List<CheckoutCreditCardItem>? = null,
    val addCreditCardExpandableGroup: CheckoutPaymentAddCreditCardExpandableGroup? = null,
    val payPalItem: CheckoutPayPalItem? = null
)
