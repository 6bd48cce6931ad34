package com.torbeto.torbeto.usecases.checkout.payment.repay.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torbeto.torbeto.models.Status;

public class CancelOrder {
    /**
     * Jackson fills this from the "status" key of the cancel response; it stays null if the key is
     * absent.
     */
    @JsonProperty("status") Status status;

    public Status getStatus() {
        return status;
    }
}
