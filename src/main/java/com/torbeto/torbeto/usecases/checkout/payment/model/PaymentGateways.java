/*
 * Holds gateways keyed by a string and answers workflow questions across all of them. getWorkflow
 * returns the first workflow of the given type found in an active gateway, or null if none has
 * one. supports asks each gateway in turn, and the two set methods forward to every gateway.
 */
package com.torbeto.torbeto.usecases.checkout.payment.model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the payment gateways, each with its own set of workflows
 *
 * Allows selecting the workflow we want, notwithstanding the payment gateway
 */
public class PaymentGateways {
    private final Map<String,PaymentGateway> paymentGateways = new HashMap<>();

    /**
     * The returned view is read-only, but it still reflects later changes to the map.
     */
    public Collection<PaymentGateway> getPaymentGateways() {
      return Collections.unmodifiableCollection(paymentGateways.values());
    }

    /**
     * HashMap iteration order is unspecified, so if two active gateways both hold this type, which
     * one is returned is not defined.
     */
    public Workflow getWorkflow(Workflow.WorkflowType type) {
      for (PaymentGateway paymentGateway : getPaymentGateways()) {
        if (paymentGateway.isActive()) {
          Workflow workflow = paymentGateway.getWorkflowByType(type);
          if (workflow != null) {
            return workflow;
          }
        }
      }
      // Also reached when the map is empty or every gateway is inactive.
      return null;
    }

    public boolean supports(Workflow.WorkflowType type) {
      for (PaymentGateway paymentGateway : getPaymentGateways()) {
        if (paymentGateway.supports(type)) {
          return true;
        }
      }
      return false;
    }


    public void setGatewayIdForWorkflows() {
      for (Map.Entry<String, PaymentGateway> entry : paymentGateways.entrySet()) {
        entry.getValue().setGatewayIdForWorkflows();
      }
    }

    public void setWorkflowTypeForWorkflows() {
      for (Map.Entry<String, PaymentGateway> entry : this.paymentGateways.entrySet()) {
        entry.getValue().setWorkflowTypeForWorkflows();
      }
    }

}
