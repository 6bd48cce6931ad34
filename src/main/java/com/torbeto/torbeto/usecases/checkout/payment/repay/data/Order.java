/*
 * Holds the id, grand total and public id of one unpaid order, which UnpaidOrderInfoParser copies
 * into an UnpaidOrderInfo.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Order object related information parsed from the payments/order_payment_info API
 *
 */
class Order {
    /**
     * Unlike the other two fields, no annotation fixes the JSON key for this one.
     */
    long id;
    @JsonProperty("total") Total total;
    @JsonProperty("publicId") String publicId;


    public long getId() {
        return id;
    }

    public Total getTotal() {
        return total;
    }

    public String getPublicId() {
        return publicId;
    }
}
