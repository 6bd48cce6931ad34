package com.torbeto.torbeto.usecases.checkout.payment.groupie

enum class InputtedCouponResult {
    /**
     * Default state before any coupon result applies.
     */
    NONE,
    /** Coupon code applied successfully  */
    SUCCESS,
    /** Coupon is in SUCCESS state but has special message to display */
    SUCCESS_WITH_SPECIAL_MSG,
    /** Coupon code with discount cannot be combined with credit card discount  */
    FAIL_COMBINE_CREDIT_CARD_DISCOUNT,
    /** Coupon code is invalid */
    FAIL_INVALID_CODE,
    /** Coupon is in FAIL state but has special message to display */
    FAIL_WITH_SPECIAL_MSG
}
