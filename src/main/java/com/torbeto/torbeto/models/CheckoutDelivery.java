/*
 * CheckoutDelivery describes one delivery date at checkout: its date text and id, a
 * delivery-charge flag, an incentive amount, a reserve duration and the time slots offered on that
 * date. Two instances are equal, and hash alike, when their dateId values match, whatever their
 * slots. Slots are found either by Slot.equals through findIndexOfSlot, which containsSlot wraps,
 * or by hour id through findSlotByHourId. setDateIdToSlots stamps this date's id onto each slot,
 * so it has effect only after both dateId and the slots have been set.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class CheckoutDelivery extends BaseModel {

    /**
     * Index returned when no matching slot is found.
     */
    private static final int NO_POSITION = -1;

    private String date;
    private String dateId;
    private boolean deliveryCharge;
    private double incentiveAmount;
    private ArrayList<Slot> slots = new ArrayList<>();
    private int reserveDuration;

    public CheckoutDelivery() {
    }

    /**
     * Reads in the same order writeToParcel writes: the BaseModel part, then date, dateId, the
     * charge flag as a byte (any nonzero value is true), incentiveAmount, the slots and
     * reserveDuration.
     */
    public CheckoutDelivery(Parcel in) {
        super(in);
        date = in.readString();
        dateId = in.readString();
        deliveryCharge = in.readByte() != 0;
        incentiveAmount = in.readDouble();
        // Gives readTypedList an empty list to fill, so slots holds only what the parcel contains.
        slots = new ArrayList<>();
        in.readTypedList(slots, Slot.CREATOR);
        reserveDuration = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so those compare unequal; a null
        // dateId on this object throws a NullPointerException here.
        if(obj instanceof CheckoutDelivery) {
            return dateId.equals(((CheckoutDelivery) obj).dateId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same dateId as equals so equal objects hash alike; a null dateId throws a
        // NullPointerException.
        return dateId.hashCode();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public boolean isDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(boolean deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public double getIncentiveAmount() {
        return incentiveAmount;
    }

    public void setIncentiveAmount(double incentiveAmount) {
        this.incentiveAmount = incentiveAmount;
    }

    public ArrayList<Slot> getSlots() {
        return slots;
    }

    public void setSlots(ArrayList<Slot> slots) {
        this.slots = slots;
    }

    public int getReserveDuration() {
        return reserveDuration;
    }

    public void setReserveDuration(int reserveDuration) {
        this.reserveDuration = reserveDuration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(date);
        dest.writeString(dateId);
        dest.writeByte((byte) (deliveryCharge ? 1 : 0));
        dest.writeDouble(incentiveAmount);
        dest.writeTypedList(slots);
        dest.writeInt(reserveDuration);
    }

    public static final Parcelable.Creator<CheckoutDelivery> CREATOR = new Parcelable.Creator<CheckoutDelivery>() {
        @Override
        public CheckoutDelivery createFromParcel(Parcel in) {
            return new CheckoutDelivery(in);
        }

        @Override
        public CheckoutDelivery[] newArray(int size) {
            return new CheckoutDelivery[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Walks the slots from the start and returns the first index whose slot equals the argument;
     * for slots [a, b], b gives 1. A null argument or no match gives NO_POSITION (-1).
     */
    public int findIndexOfSlot(@Nullable Slot slot) {
        if (slot != null) {
            final int slotCount = getSlots().size();
            for (int i = 0; i < slotCount; i++) {
                if (slot.equals(getSlots().get(i))) {
                    return i;
                }
            }
        }
        return NO_POSITION;
    }

    public boolean containsSlot(Slot slot) {
        final int index = findIndexOfSlot(slot);
        return index != NO_POSITION;
    }

    /**
     * Linear scan that returns the first slot with a matching hour id, or null when none matches
     * or the list is empty.
     */
    public Slot findSlotByHourId(long hourId) {
        for (Slot slot : slots)
            if (slot.getHourId() == hourId)
                return slot;

        return null;
    }

    /**
     * Slots added to the list after this call keep whatever date id they had, so call it again
     * after changing dateId or the slots.
     */
    public void setDateIdToSlots() {
        for (Slot slot : slots) {
            slot.setDateId(dateId);
        }
    }
}
