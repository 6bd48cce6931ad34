package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * For example: for 5 for 10 dollars this model is like a item for all 5 of them, each of them has
 * their own ids so the total
 * ids would be 5. but though price of each item subtotal isn't affected by this promo, this model
 * will be used to calculate
 * the total price and so on should the customer add all 5 products
 */
public class PromoGroup extends BaseModel implements Parcelable {

    public static final Creator<PromoGroup> CREATOR = new Creator<PromoGroup>() {
        @Override public PromoGroup createFromParcel(Parcel in) {
            return new PromoGroup(in);
        }

        @Override public PromoGroup[] newArray(int size) {
            return new PromoGroup[size];
        }
    };

    private int mGroupId;
    private ArrayList<Long> mIds = new ArrayList<>();
    private int mMinQty;
    private String mGroupName;
    /**
     * Set to an empty list only by the no-arg constructor; the Parcel constructor replaces it with
     * the list read from the parcel.
     */
    private List<String> mImages;
    /**
     * Whether this promo should be marked as free product
     * For example, Buy 3 Snacks 3 tiger biscuits group is marked as free
     * Additionally, BB1F1 will have 2 free products
     */
    private boolean free;

    public PromoGroup() {
        mImages = new ArrayList<>();
    }

    /**
     * Reads fields in the same order writeToParcel writes them: group id, ids, minimum quantity,
     * name, images, free flag.
     */
    public PromoGroup(Parcel in) {
        mGroupId = in.readInt();
        mIds = new ArrayList<>();
        // A null class loader works because the list holds only boxed Long values, which the
        // parcel encodes without needing a loader.
        in.readList(mIds, null);
        mMinQty = in.readInt();
        mGroupName = in.readString();
        mImages = in.createStringArrayList();
        free = in.readByte() != 0;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int mGroupId) {
        this.mGroupId = mGroupId;
    }

    public ArrayList<Long> getIds() {
        return mIds;
    }

    public void setIds(ArrayList<Long> mIds) {
        this.mIds = mIds;
    }

    public int getMinQty() {
        return mMinQty;
    }

    public void setMinQty(int mMinQty) {
        this.mMinQty = mMinQty;
    }

    /**
     * Order must mirror the Parcel constructor field for field.
     */
    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mGroupId);
        parcel.writeList(mIds);
        parcel.writeInt(mMinQty);
        parcel.writeString(mGroupName);
        parcel.writeStringList(mImages);
        parcel.writeByte((byte) (free ? 1 : 0));
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public String getGroupName() {
        return mGroupName;
    }

    /**
     * Passing null here makes getFirstImage throw NullPointerException, because it calls isEmpty
     * on this list.
     */
    public void setImages(List<String> images) {
        this.mImages = images;
    }

    public List<String> getImages() {
        return mImages;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    /**
     * Returns an empty string rather than null when there are no images, so callers can use the
     * result directly.
     */
    public String getFirstImage() {
        if (mImages.isEmpty()) {
            return "";
        } else {
            return mImages.get(0);
        }
    }

    @Override public int describeContents() {
        return 0;
    }
}
