/*
 * Stores one credit-history entry as plain fields written through setters. It extends no base
 * model, implements neither Parcelable nor Serializable, and has no getters, so its values are
 * only written within this class.
 */
package com.torbeto.torbeto.models;

/**
 * One entry of the member's credit history.
 */
public class CreditTransaction {
    /**
     * The numeric ids default to 0 until set.
     */
    private long id;
    private long memberId;
    private long orderId;
    private String userId;
    private String timestamp;
    /**
     * total and amount are separate doubles set independently; this class does not derive one from
     * the other.
     */
    private double total;
    private double amount;
    private String txnId;
    /**
     * Stored as a raw int; this class gives the values no meaning.
     */
    private int txnType;
    private String channel;
    private String action;
    private String dtlTxt;
    /**
     * Kept as the string given, not parsed as a date.
     */
    private String expiry;

    public void setId(long id) {
        this.id = id;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setTxnType(int txnType) {
        this.txnType = txnType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDtlTxt(String dtlTxt) {
        this.dtlTxt = dtlTxt;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
