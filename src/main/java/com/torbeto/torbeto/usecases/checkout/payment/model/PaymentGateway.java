/*
 * Models one payment gateway read by Jackson: an id, a status and a map from workflow type to
 * workflow. Lookups go through that map, and a gateway counts as supporting a type only while its
 * status is ACTIVE. After parsing, the two set methods push the gateway id and each map key down
 * into the workflows.
 */
package com.torbeto.torbeto.usecases.checkout.payment.model;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class PaymentGateway {
  @Nullable
  public Workflow getWorkflowByType(Workflow.WorkflowType type) {
    return workflows.get(type);
  }

  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }

  public int getPaymentGatewayId() {
    return paymentGatewayId;
  }

  public boolean isActive() {
    // Throws NullPointerException if status was never set, for example when it was absent from the
    // JSON.
    return status.getStatusType() == Status.StatusType.ACTIVE;
  }

  public boolean supports(Workflow.WorkflowType type) {
    return isActive() && workflows.containsKey(type);
  }

  public boolean contains(Workflow workflow) {
    for (Workflow.WorkflowType type : workflows.keySet()) {
      // A match relies on Workflow.equals rather than identity.
      if (workflows.get(type).equals(workflow)) {
        return true;
      }
    }
    return false;
  }

  public void setGatewayIdForWorkflows() {
    for (Map.Entry<Workflow.WorkflowType, Workflow> entry : this.workflows.entrySet()) {
      entry.getValue().setPaymentGatewayId(this.paymentGatewayId);
    }
  }

  public void setWorkflowTypeForWorkflows() {
    for (Map.Entry<Workflow.WorkflowType, Workflow> entry : this.workflows.entrySet()) {
      // Copies each map key into its workflow, so each workflow learns the type it was filed
      // under.
      entry.getValue().setType(entry.getKey());
    }
  }

  private String name;

  @JsonProperty
  private int paymentGatewayId;
  @JsonProperty
  private Status status;
  @JsonProperty
  private final Map<Workflow.WorkflowType, Workflow>  workflows = new HashMap<>();
}
