/*
 * Gateway status parsed by Jackson from a "status" value and a message. Only ACTIVE makes
 * PaymentGateway treat a gateway as active.
 */
package com.torbeto.torbeto.usecases.checkout.payment.model;

import com.fasterxml.jackson.annotation.JsonProperty;

final class Status {
  enum StatusType {
    ACTIVE, INACTIVE
  }

  StatusType getStatusType() {
    return statusType;
  }

  String getMessage() {
    return message;
  }

  @JsonProperty("status")
  private StatusType statusType;
  @JsonProperty
  private String message;
}
