/*
 * Holds a repay message's error text, payment info and total, which are set once in the
 * constructor and then only read through getters.
 */
package com.torbeto.torbeto.usecases.checkout.payment.repay;

import com.torbeto.torbeto.models.Money;

public class RepayMessage {
    public RepayMessage(String errorContent, String paymentInfo, Money total) {
        this.errorContent = errorContent;
        this.paymentInfo = paymentInfo;
        this.total = total;
    }

    private final String errorContent;
    private final String paymentInfo;
    private final Money total;

    public String getErrorContent() {
        return errorContent;
    }

    public String getPaymentInfo() {
        return paymentInfo;
    }

    public Money getTotal() {
        return total;
    }
}
