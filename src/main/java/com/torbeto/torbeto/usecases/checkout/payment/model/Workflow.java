/*
 * Holds a card-payment workflow read from JSON: its kind, an ordered list of steps and a payment
 * gateway id. anonymize runs only when the workflow contains an anonymize-card step. It builds a
 * Card from the raw details, stamped with the current time, and hands it to that step. Without
 * such a step it returns null.
 */
package com.torbeto.torbeto.usecases.checkout.payment.model;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torbeto.torbeto.usecases.checkout.payment.card_encryption.Card;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The model is used by the checkoutapi to tell the client which steps to follow for card detail
 * e.g capture card details then anonymize
 */
public class Workflow {

    /**
     * Kind of payment this workflow covers; null until setType is called.
     */
    private WorkflowType type;

    /**
     * Filled from the JSON "steps" array. The list is final and starts empty, so getSteps never
     * returns null and hands callers this same list.
     */
    @JsonProperty("steps")
    private final List<Step> mSteps = new ArrayList<>();

    /**
     * Stays -1 until setPaymentGatewayId is called.
     */
    private int paymentGatewayId = -1;

    public List<Step> getSteps() {
        return mSteps;
    }

    private boolean hasStep(Step.StepType stepType) {
        for (Step step : mSteps) {
            if (step.getStepType() == stepType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first step whose type matches, or null when none matches or the list is empty.
     */
    @Nullable
    private Step getStep(Step.StepType stepType) {
        for (Step step : mSteps) {
            if (step.getStepType() == stepType) {
                return step;
            }
        }
        return null;
    }

    @Nullable
    public String anonymize(String cardHolderName, String creditCardNumber,
                            String cvc, int expiryMonth, int expiryYear){
        // The hasStep check guarantees that getStep below finds a step, so its result is used
        // without a null check.
        if (hasStep(Step.StepType.ANONYMIZE_CREDIT_CARD)) {

            // %01d gives the month's digits with no padding: 3 becomes "3" and 11 stays "11".
            String formattedExpiryMonth = String.format("%01d", expiryMonth);

            Card card = new Card.Builder(new Date())
                    .number(creditCardNumber)
                    .cvc(cvc)
                    .expiryMonth(formattedExpiryMonth)
                    .expiryYear(String.valueOf(expiryYear))
                    .holderName(cardHolderName)
                    .build();

            return getStep(Step.StepType.ANONYMIZE_CREDIT_CARD).anonymize(card);
        }
        return null;
    }

    public int getPaymentGatewayId() {
        return paymentGatewayId;
    }

    public void setPaymentGatewayId(int paymentGatewayId) {
        this.paymentGatewayId = paymentGatewayId;
    }

    public enum WorkflowType {
        NEW_CREDIT_CARD,
        EXISTING_CREDIT_CARD,
        PAYPAL
    }

    public void setType(WorkflowType type) {
        this.type = type;
    }

    public WorkflowType getType() {
        return type;
    }

}
