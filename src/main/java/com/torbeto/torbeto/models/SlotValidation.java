/*
 * Holds the validation details of a booked slot: an expiry time string, a booking time, a
 * remaining time, a slot duration and a slot string. The values are copied across Android Parcels.
 * writeToParcel writes BaseModel's data first and then these five fields in a fixed order. The
 * private Parcel constructor reads them back in exactly that order, so a new field must be added
 * at the same position in both places.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class SlotValidation extends BaseModel implements Parcelable {

    /**
     * A fixed +08:00 offset rather than a region ID, so no daylight-saving rules ever shift it.
     */
    private static final DateTimeZone SG_TIME_ZONE = DateTimeZone.forID("+08:00");
    /**
     * Accepts ISO-8601 date-time strings and expresses the parsed result in the fixed +08:00 zone.
     */
    private static final DateTimeFormatter DATE_FORMAT = ISODateTimeFormat.dateTimeParser()
            .withZone(SG_TIME_ZONE);

    private String expiryTime;
    private long bookingTime;
    private double remainingTime;
    private int slotDuration;
    private String slot;

    public SlotValidation() { }

    /**
     * This method removes time zone from DeliverySlot string date.
     * @return String
     */
    private String removeTimeZoneFromSlot() {
        // When the slot ends with "Z", the last two characters are cut off; otherwise the slot is
        // returned unchanged. slot must be set first, or endsWith throws a NullPointerException.
        if (this.slot.endsWith("Z")) {
            return this.slot.substring(0, this.slot.length() - 2);
        }
        return this.slot;
    }

    /**
     * This function returns expiry time
     * @return String
     */
    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public long getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(long bookingTime) {
        this.bookingTime = bookingTime;
    }

    public double getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(double remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getSlotDuration() {
        return slotDuration;
    }

    public void setSlotDuration(int slotDuration) {
        this.slotDuration = slotDuration;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    /**
     * Reached through CREATOR; the read order must mirror writeToParcel field for field, or values
     * land in the wrong fields.
     */
    private SlotValidation(Parcel in) {
        super(in);
        expiryTime = in.readString();
        bookingTime = in.readLong();
        remainingTime = in.readDouble();
        slotDuration = in.readInt();
        slot = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(expiryTime);
        dest.writeLong(bookingTime);
        dest.writeDouble(remainingTime);
        dest.writeInt(slotDuration);
        dest.writeString(slot);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<SlotValidation> CREATOR = new Creator<SlotValidation>() {
        @Override
        public SlotValidation createFromParcel(Parcel in) {
            return new SlotValidation(in);
        }

        @Override
        public SlotValidation[] newArray(int size) {
            return new SlotValidation[size];
        }
    };


}
