/*
 * Describes a free-product grant: a group id, the product ids it covers, the free quantity and a
 * visibility flag, written to and read from a Parcel in one fixed order.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FreeProduct implements Parcelable {

    private int groupId;
    private ArrayList<Integer> ids = new ArrayList<>();
    private int freeQty;
    private boolean isInvisible;

    public FreeProduct() {
    }

    public FreeProduct(Parcel in) {
        groupId = in.readInt();
        //noinspection unchecked
        ids = new ArrayList<>();
        in.readList(ids, null);
        freeQty = in.readInt();
        // The boolean travels as a byte: writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        isInvisible = in.readByte()
                != 0;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public ArrayList<Integer> getIds() {
        return ids;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }

    public int getFreeQty() {
        return freeQty;
    }

    public void setFreeQty(int freeQty) {
        this.freeQty = freeQty;
    }

    public boolean isInvisible() {
        return isInvisible;
    }

    public void setInvisible(boolean invisible) {
        isInvisible = invisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor: group id, id list, quantity, then the
        // visibility byte.
        parcel.writeInt(groupId);
        parcel.writeList(ids);
        parcel.writeInt(freeQty);
        parcel.writeByte((byte) (isInvisible ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FreeProduct> CREATOR = new Parcelable.Creator<FreeProduct>() {
        @Override
        public FreeProduct createFromParcel(Parcel in) {
            return new FreeProduct(in);
        }

        @Override
        public FreeProduct[] newArray(int n) {
            return new FreeProduct[n];
        }
    };
}
