/*
 * Holds one member group and its discount as plain fields set through setters. It implements
 * Serializable rather than Parcelable, so it can be written by Java serialization together with
 * the other groups in a list.
 */
package com.torbeto.torbeto.models;

import java.io.Serializable;

/**
 * A member group with its discount (type 0 amount, 1 percent). Serializable: the legacy user
 * preferences store a list of them.
 */
public class Group implements Serializable {
    /**
     * The id defaults to 0 until set.
     */
    private long id;
    private String groupTitle;
    /**
     * Defaults to 0 until set; the class stores the type as given and does not check it.
     */
    private int discountType;
    /**
     * Stored as a double as given; the class does not apply the discount itself.
     */
    private double discountAmount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }
}
