/*
 * Maps numeric order-amendment status codes to named constants and turns a raw code back into its
 * constant.
 */
package com.torbeto.torbeto.api

enum class OrderAmendStatusCode(val code: Int) {
    SUCCESS(3100),
    MISSING_ARGUMENT(3021),
    ORDER_NOT_FOUND(3023),
    ORDER_NOT_AMENDABLE(5003),
    CART_NOT_FOUND(2363),
    CART_ATP(2613),
    CART_BUNDLE_OOS(2614),
    CART_ITEM_OOS(2364),
    AMENDMENT_AMOUNT_EXCEEDED(3024),
    SLOT_UNAVAILABLE(3025),
    MAX_SALE_QTY_EXCEEDED(3026);

    companion object {
        private val map = values().associateBy(OrderAmendStatusCode::code)
        /**
         * Returns null for a null code or any code not listed.
         */
        @JvmStatic fun toEnum(code: Int?) = map[code]
    }
}
