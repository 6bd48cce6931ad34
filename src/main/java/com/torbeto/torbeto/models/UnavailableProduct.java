/*
 * Pairs a product id with the reason it is unavailable. The id and base state go through
 * UniqueBaseModel's parcelling, followed by the reason.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

public class UnavailableProduct extends UniqueBaseModel {

    public enum UnavailabilityReason {
        ATP,
        OOS
    }

    private final UnavailabilityReason mReason;

    public UnavailableProduct(long id, UnavailabilityReason reason) {
        super();
        setId(id);
        mReason = reason;
    }

    private UnavailableProduct(Parcel in) {
        super(in);
        // The reason is read back as an index into values(); an out-of-range number throws
        // ArrayIndexOutOfBoundsException.
        mReason = UnavailabilityReason.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The reason is stored as its ordinal, so reordering the enum constants changes what
        // existing parcels decode to. A null reason throws here.
        dest.writeInt(mReason.ordinal());
    }

    public static final Parcelable.Creator<UnavailableProduct> CREATOR = new Parcelable.Creator<UnavailableProduct>() {
        @Override
        public UnavailableProduct createFromParcel(Parcel in) {
            return new UnavailableProduct(in);
        }

        @Override
        public UnavailableProduct[] newArray(int size) {
            return new UnavailableProduct[size];
        }
    };


    public UnavailabilityReason getReason() {
        return mReason;
    }

}
