/*
 * Wraps the status object that the benefit endpoints return under the JSON key status, and exposes
 * it through getStatus.
 */
package com.torbeto.torbeto.usecases.membership.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torbeto.torbeto.models.Status;

public class BenefitInterest {

    @JsonProperty("status")
    Status status;

    public Status getStatus() {
        return status;
    }

}
