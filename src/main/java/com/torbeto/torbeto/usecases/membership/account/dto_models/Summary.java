/*
 * Carries a current balance and a lifetime-earned amount bound to the JSON keys current_balance
 * and lifetime_earned. If a key is absent, its field stays at 0.0.
 */
package com.torbeto.torbeto.usecases.membership.account.dto_models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Summary {
    @JsonProperty("current_balance")
    private double currentBalance;

    @JsonProperty("lifetime_earned")
    private double lifetimeEarned;

    public void setCurrentBalance(double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setLifetimeEarned(double lifetimeEarned) {
        this.lifetimeEarned = lifetimeEarned;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public double getLifetimeEarned() {
        return lifetimeEarned;
    }
}
