/*
 * Holds one redeemed referral's amount, referrer and dates as fields set through setters. The
 * amount starts as Money.noValue() so its getter returns a value even before the parser sets it.
 */
package com.torbeto.torbeto.models;

/**
 * The reward of a redeemed referral: amount, who referred, when, and until when it is valid.
 */
public class Referral extends UniqueBaseModel {
    /**
     * Starts as Money.noValue() rather than null; passing null to the setter would undo that.
     */
    private Money referredAmount = Money.noValue();
    /**
     * The date and expiry are kept as the strings given, not parsed.
     */
    private String transactionDate;
    private String referrerEmail;
    private String referrerName;
    private String expiry;

    public Money getReferredAmount() {
        return referredAmount;
    }

    public void setReferredAmount(Money referredAmount) {
        this.referredAmount = referredAmount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getReferrerEmail() {
        return referrerEmail;
    }

    public void setReferrerEmail(String referrerEmail) {
        this.referrerEmail = referrerEmail;
    }

    public String getReferrerName() {
        return referrerName;
    }

    public void setReferrerName(String referrerName) {
        this.referrerName = referrerName;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
