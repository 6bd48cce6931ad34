/*
 * Discount kinds that Jackson writes as their integer value and reads back through toEnum.
 */
package com.torbeto.torbeto.usecases.cart.cart_view

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

enum class CartDiscountType(@field:JsonValue val value: Int) {

    Coupon(1),
    Group(2),
    CreditCard(3);

    companion object {

        /**
         * Custom enum decoder
         */
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun toEnum(value: Int) = when (value) {
            // Unknown codes, for example 4, decode to null instead of throwing.
            Coupon.value -> Coupon
            Group.value -> Group
            CreditCard.value -> CreditCard
            else -> null
        }
    }
}
