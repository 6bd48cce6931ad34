/*
 * Carries an order count and a total-savings amount mapped from the JSON keys number_of_orders and
 * total_savings. Unknown keys are dropped on read. Both fields are primitives, so NON_NULL never
 * omits them on write, and absent keys leave them at 0.
 */
package com.torbeto.torbeto.usecases.membership.account.dto_models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Statistics {
    @JsonProperty("number_of_orders")
    private int numberOfOrders;

    @JsonProperty("total_savings")
    private double totalSavings;

    public int getNumberOfOrders() {
        return numberOfOrders;
    }

    public void setNumberOfOrders(int numberOfOrders) {
        this.numberOfOrders = numberOfOrders;
    }

    public double getTotalSavings() {
        return totalSavings;
    }

    public void setTotalSavings(double totalSavings) {
        this.totalSavings = totalSavings;
    }
}
