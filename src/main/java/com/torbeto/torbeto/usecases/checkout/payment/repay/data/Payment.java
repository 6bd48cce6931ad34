package com.torbeto.torbeto.usecases.checkout.payment.repay.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * Payment related information parsed from the payments/order_payment_info API
 *
 */
class Payment {
    /**
     * Jackson decodes this to Date; the parser then converts it to a Joda DateTime.
     */
    @JsonProperty("due_by") Date dueBy;

    public Date getDueBy() {
        return dueBy;
    }

    public void setDueBy(Date dueBy) {
        this.dueBy = dueBy;
    }
}
