/*
 * Models a set of products grouped under one promotion, with its id, label, type, overall price
 * and savings text, and parcels all of them after the BaseModel part. Identity is the group id
 * alone: equals and hashCode both use only it, so collections with different contents but one id
 * count as the same. The items travel as a typed list of Product objects.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GroupedItemCollection extends BaseModel implements Parcelable {

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GroupedItemCollection> CREATOR = new Parcelable.Creator<GroupedItemCollection>() {
        @Override
        public GroupedItemCollection createFromParcel(Parcel parcel) {
            return new GroupedItemCollection(parcel);
        }

        @Override
        public GroupedItemCollection[] newArray(int size) {
            return new GroupedItemCollection[size];
        }
    };
    private long groupId;
    private long promoId;
    private String promoLabel;
    /**
     * Starts as the shared no-value Money, so getOverallPrice never returns null for a newly built
     * collection.
     */
    private Money overallPrice = Money.noValue();
    private String savingsText;
    private ArrayList<Product> items = new ArrayList<>();
    private int promoType;

    public GroupedItemCollection() {
    }

    /**
     * Private, reached only through CREATOR; reads fields in the order writeToParcel writes them,
     * with savingsText before promoLabel in both places.
     */
    private GroupedItemCollection(Parcel parcel) {
        super(parcel);
        groupId = parcel.readLong();
        promoId = parcel.readLong();
        overallPrice = parcel.readParcelable(Money.class.getClassLoader());
        savingsText = parcel.readString();
        promoLabel = parcel.readString();
        promoType = parcel.readInt();
        items = new ArrayList<>();
        // readTypedList with Product.CREATOR pairs with writeTypedList below; both sides must stay
        // typed lists.
        parcel.readTypedList(items, Product.CREATOR);
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getPromoId() {
        return promoId;
    }

    public void setPromoId(long promoId) {
        this.promoId = promoId;
    }

    public ArrayList<Product> getItems() {
        return items;
    }

    public void setItems(ArrayList<Product> items) {
        this.items = items;
    }

    public Money getOverallPrice() {
        return overallPrice;
    }

    public void setOverallPrice(Money overallPrice) {
        this.overallPrice = overallPrice;
    }

    public String getPromoLabel() {
        return promoLabel;
    }

    public void setPromoLabel(String promoLabel) {
        this.promoLabel = promoLabel;
    }

    public String getSavingsText() {
        return savingsText;
    }

    public void setSavingsText(String savingsText) {
        this.savingsText = savingsText;
    }

    public int getPromoType() {
        return promoType;
    }

    public void setPromoType(int promoType) {
        this.promoType = promoType;
    }

    @Override
    public boolean equals(Object o) {
        // Only groupId is compared, so promo, price and items play no part in equality.
        if (o instanceof GroupedItemCollection) {
            GroupedItemCollection groupedItemCollection = (GroupedItemCollection) o;
            return getGroupId() == groupedItemCollection.getGroupId();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The long id is cut to its low 32 bits, so ids 1 and 4294967297 share hash 1; equals
        // still tells them apart, and equal ids always give equal hashes.
        return (int) getGroupId();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeLong(groupId);
        parcel.writeLong(promoId);
        parcel.writeParcelable(overallPrice, flags);
        parcel.writeString(savingsText);
        parcel.writeString(promoLabel);
        parcel.writeInt(promoType);
        parcel.writeTypedList(items);
    }

    @Override
    public String toString() {
        // No separator precedes "id", so group 42 with three items prints as
        // GroupedItemCollectionid=42, [3].
        return getClass().getSimpleName() + "id=" + getGroupId() + ", [" + getItems().size() + "]";
    }

}
