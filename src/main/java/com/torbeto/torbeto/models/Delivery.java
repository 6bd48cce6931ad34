/*
 * Holds one delivery booking: slot, charges, date and hour ids, durations and two incentive
 * amounts, and round-trips them through an Android Parcel after the BaseModel part. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. Setting a present,
 * nonzero early-delivery incentive turns on the early-delivery flag, and getStartHourId then
 * reports a start two hours before hourId.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Delivery extends BaseModel implements Parcelable {

    private String slot;
    private int charges;
    private String dateId;
    private int duration;
    private int hourId;
    private int reserveDuration;
    private boolean userAcceptedEarlyDelivery; //e-DO incentive selection
    /**
     * Both amounts start as the shared no-value Money, so hasIncentive and the incentive getters
     * work on a freshly built object without a null check.
     */
    private Money incentiveAmount = Money.noValue();
    private Money edoIncentiveAmount = Money.noValue();

    public Delivery() {
    }

    /**
     * Must read the BaseModel part first and then each field in the same order writeToParcel
     * writes them; any change to one side needs the same change on the other.
     */
    public Delivery(Parcel in) {
        super(in);
        slot = in.readString();
        charges = in.readInt();
        dateId = in.readString();
        duration = in.readInt();
        hourId = in.readInt();
        incentiveAmount = in.readParcelable(Money.class.getClassLoader());
        edoIncentiveAmount = in.readParcelable(Money.class.getClassLoader());
        reserveDuration = in.readInt();
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public int getCharges() {
        return charges;
    }

    public void setCharges(int charges) {
        this.charges = charges;
    }

    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getHourId() {
        return hourId;
    }

    public void setHourId(int hourId) {
        this.hourId = hourId;
    }

    public Money getIncentiveAmount() {
        return incentiveAmount;
    }

    public void setIncentiveAmount(Money incentiveAmount) {
        this.incentiveAmount = incentiveAmount;
    }

    public Money getEdoIncentiveAmount() {
        return edoIncentiveAmount;
    }

    public void setEdoIncentiveAmount(final Money edoIncentiveAmount) {
        // Only an amount that both has a value and is not zero sets the flag; a zero or no-value
        // amount leaves the flag as it was rather than clearing it, and a null argument throws
        // NullPointerException here.
        if (edoIncentiveAmount.hasValue() && edoIncentiveAmount.isNotZero()) {
            setUserAcceptedEarlyDelivery(true);
        }

        this.edoIncentiveAmount = edoIncentiveAmount;
    }

    public int getReserveDuration() {
        return reserveDuration;
    }

    public void setReserveDuration(int reserveDuration) {
        this.reserveDuration = reserveDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The BaseModel part is written first because the Parcel constructor calls super(in)
        // before reading its own fields.
        super.writeToParcel(parcel, i);
        parcel.writeString(slot);
        parcel.writeInt(charges);
        parcel.writeString(dateId);
        parcel.writeInt(duration);
        parcel.writeInt(hourId);
        parcel.writeParcelable(incentiveAmount, i);
        parcel.writeParcelable(edoIncentiveAmount, i);
        parcel.writeInt(reserveDuration);
    }

    public static final Creator<Delivery> CREATOR = new Creator<Delivery>() {
        @Override
        public Delivery createFromParcel(Parcel in) {
            return new Delivery(in);
        }

        @Override
        public Delivery[] newArray(int n) {
            return new Delivery[n];
        }
    };

    public int getStartHourId() {
        // For example, hourId 10 gives 10 normally and 8 once the user has accepted early
        // delivery.
        int startHourId = getHourId();
        if (userHasAcceptedEarlyDelivery()) {
            startHourId -= 2;
        }
        return startHourId;
    }

    public boolean userHasAcceptedEarlyDelivery() {
        return userAcceptedEarlyDelivery;
    }

    public boolean hasIncentive() {
        // True only when the amount has a value and is below zero; the no-value default gives
        // false.
        return incentiveAmount.isNegative();
    }

    public void setUserAcceptedEarlyDelivery(boolean userAcceptedEarlyDelivery) {
        this.userAcceptedEarlyDelivery = userAcceptedEarlyDelivery;
    }
}
