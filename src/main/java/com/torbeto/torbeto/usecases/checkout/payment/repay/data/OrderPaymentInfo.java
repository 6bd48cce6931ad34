/*
 * Wraps the list found under the "order_payment_info" key; UnpaidOrderInfoParser reads this list
 * and uses only its first entry.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Information about unpaid orders, as returned from payments/order_payment_info API
 *
 */
class OrderPaymentInfo {
    /**
     * If the list is present but empty, the parser returns null instead of an UnpaidOrderInfo.
     */
    @JsonProperty("order_payment_info") private List<OrderPaymentInfoEntry> orderPaymentInfoList;

    public List<OrderPaymentInfoEntry> getOrderPaymentInfoList() {
        return orderPaymentInfoList;
    }

    public void setOrderPaymentInfoList(List<OrderPaymentInfoEntry> orderPaymentInfoList) {
        this.orderPaymentInfoList = orderPaymentInfoList;
    }
}
