/*
 * Maps between the payment category strings used in JSON and enum constants. @JsonValue writes
 * each constant's value string, and toEnum reads it back.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class PaymentCategory(@JsonValue val value: String) {
    CreditCard("CREDIT_CARD"),
    Credits("CREDITS"),
    CorporateCredit("CORPORATE_CREDIT"),
    Paypal("PAYPAL"),
    CashOnDelivery("CASH_ON_DELIVERY"),
    PaymentOverPhone("PAYMENT_OVER_PHONE"),
    Unknown("UNKNOWN");


    companion object {
        /**
         * Jackson calls this when deserializing. A null or unrecognized string gives null, not
         * Unknown, so only the literal "UNKNOWN" becomes Unknown.
         */
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun toEnum(value: String?): PaymentCategory? {
            return when (value) {
                CreditCard.value -> CreditCard
                Credits.value -> Credits
                CorporateCredit.value -> CorporateCredit
                Paypal.value -> Paypal
                CashOnDelivery.value -> CashOnDelivery
                PaymentOverPhone.value -> PaymentOverPhone
                Unknown.value -> Unknown
                else -> null
            }
        }
    }
}
