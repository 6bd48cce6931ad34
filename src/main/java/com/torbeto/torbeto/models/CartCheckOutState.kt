package com.torbeto.torbeto.models

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * Values are serialized as the integer code, and 8 is unused, so codes must not be taken from
 * ordinal positions.
 */
enum class CartCheckOutState constructor(@field:JsonValue val value: Int) {
    INVALID(-1),

    // Default state
    INITIAL(0),

    // A non-deleted cart with Normal state, but does not have any items yet.
    IDLE(1),

    ACTIVE(2),

    // The state of a cart when checking out
    CHECKOUT(3),
    /**
     * These sub-steps of checkout are not covered by the comment above and keep distinct codes 4
     * to 7.
     */
    CHECKOUT_ADDRESS(4),
    CHECKOUT_SLOT(5),
    CHECKOUT_PAYMENT_TYPE(6),
    CHECKOUT_REVIEW(7),

    // The state of a cart after checkout (order created), but before the payment is processed.
    PAYMENT_PENDING(9),
    PAYMENT_CANCELED(10),
    PAYMENT_FAILURE(11),

    PAYMENT_COMPLETE(12),
    ORDER_PLACED(13),

    // The state of a cart when a user gives up the check out
    ABANDONED(14),

    // A cart can be temporarily disabled
    DISABLED(15),

    // A cart in every state can be cleared by user
    CART_CLEARED(16),
    ;


    companion object {
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun toEnum(value: Int?): CartCheckOutState? {
            // Unknown or null codes map to null rather than INVALID, so callers must handle a
            // missing state separately from -1.
            return when (value) {
                INVALID.value -> INVALID
                INITIAL.value -> INITIAL
                IDLE.value -> IDLE
                ACTIVE.value -> ACTIVE
                CHECKOUT.value -> CHECKOUT
                CHECKOUT_ADDRESS.value -> CHECKOUT_ADDRESS
                CHECKOUT_SLOT.value -> CHECKOUT_SLOT
                CHECKOUT_PAYMENT_TYPE.value -> CHECKOUT_PAYMENT_TYPE
                CHECKOUT_REVIEW.value -> CHECKOUT_REVIEW
                PAYMENT_PENDING.value -> PAYMENT_PENDING
                PAYMENT_CANCELED.value -> PAYMENT_CANCELED
                PAYMENT_FAILURE.value -> PAYMENT_FAILURE
                PAYMENT_COMPLETE.value -> PAYMENT_COMPLETE
                ORDER_PLACED.value -> ORDER_PLACED
                ABANDONED.value -> ABANDONED
                DISABLED.value -> DISABLED
                CART_CLEARED.value -> CART_CLEARED
                else -> null
            }
        }
    }
}
