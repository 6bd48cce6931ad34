package com.torbeto.torbeto.usecases.checkout.payment.repay.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Order total related information parsed from the payments/order_payment_info API
 *
 */
class Total {
    /**
     * A primitive double, so a missing grand_total reads as 0.0.
     */
    @JsonProperty("grand_total") double grandTotal;

    public double getGrandTotal() {
        return grandTotal;
    }
}
