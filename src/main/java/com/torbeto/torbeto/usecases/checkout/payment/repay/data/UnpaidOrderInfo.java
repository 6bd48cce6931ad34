package com.torbeto.torbeto.usecases.checkout.payment.repay.data;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Money;

import org.joda.time.DateTime;

/**
 * POJO class for order payment information
 *
 */
public class UnpaidOrderInfo {

    /**
     * All fields are final and set once in the constructor, so an instance never changes after it
     * is built.
     */
    private final String publicOrderId;
    private final long failedOrderId;
    private final String paymentInfo;
    private final Money total;
    private final DateTime dueBy;
    private final String repayMessage;

    /**
     * Constructor for unpaid order info
     *
     * @param paymentInfo label of the payment option used
     * @param total total amount to be paid
     * @param dueBy payment due time
     * @param repayMessage message returned from server
     * @param failedOrderId ID of failed order
     * @param publicOrderId public ID of failed order
     */
    public UnpaidOrderInfo(String paymentInfo, Money total, DateTime dueBy, String repayMessage, long failedOrderId, String publicOrderId) {
        this.paymentInfo = paymentInfo;
        this.total = total;
        this.dueBy = dueBy;
        this.repayMessage = repayMessage;
        this.failedOrderId = failedOrderId;
        this.publicOrderId = publicOrderId;
    }

    /**
     * Null when the last payment transaction was absent.
     */
    @Nullable
    public String getPaymentInfo() {
        return paymentInfo;
    }

    public Money getTotal() {
        return total;
    }

    public DateTime getDueBy() {
        return dueBy;
    }

    /**
     * Null when the server sent no repay_message.
     */
    @Nullable
    public String getRepayMessage() {
        return repayMessage;
    }

    public long getFailedOrderId() {
        return failedOrderId;
    }

    public String getPublicOrderId() {
        return publicOrderId;
    }
}
