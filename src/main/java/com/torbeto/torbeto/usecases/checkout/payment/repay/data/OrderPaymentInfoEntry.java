/*
 * Represents one entry of the unpaid-order list. It groups the server's repay message, the last
 * payment transaction, the order and the payment due date, and UnpaidOrderInfoParser reads each
 * part to build an UnpaidOrderInfo.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.data;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Order payment details
 *
 */
class OrderPaymentInfoEntry {
    @JsonProperty("repay_message") String repayMessage;
    /**
     * This may be missing from the JSON; the parser checks for null and in that case leaves the
     * card-number payment info null.
     */
    @JsonProperty("last_payment_transaction") LastPaymentTransaction lastLastPaymentTransaction;
    @JsonProperty("order") Order order;
    @JsonProperty("payment") Payment payment;

    String getRepayMessage() {
        return repayMessage;
    }

    @Nullable
    LastPaymentTransaction getLastLastPaymentTransaction() {
        return lastLastPaymentTransaction;
    }

    Payment getPayment() {
        return payment;
    }

    void setPayment(Payment payment) {
        this.payment = payment;
    }

    Order getOrder() {
        return order;
    }

    void setOrder(Order order) {
        this.order = order;
    }
}
