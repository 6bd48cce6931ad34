/*
 * Represents one product list with its items, category, subcategory and type facets, filter,
 * title, description, share URL, owning member id and default flag, parcelled after the
 * UniqueBaseModel part. Every list field is written and read as a typed list, the filter as a
 * nested Parcelable. The total item count is held apart from the items and is not part of the
 * parcel.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ListCollectionItems extends UniqueBaseModel implements Parcelable {

    private ArrayList<Product> items = new ArrayList<>();
    /**
     * Set through setTotalItemCount and kept separate from items, so it need not equal
     * items.size().
     */
    private int mTotal;
    private ArrayList<Facet> categories = new ArrayList<>();
    private ArrayList<Facet> subCategories = new ArrayList<>();
    private ArrayList<Facet> types = new ArrayList<>();
    private Filter filter;
    private String title;
    private String description;
    private String shareUrl;
    private long memberId;
    private boolean isDefault;

    public ListCollectionItems() {
    }

    /**
     * Reads in the same order writeToParcel writes: four typed lists, the filter, three strings,
     * the member id and the default byte.
     */
    ListCollectionItems(Parcel in) {
        super(in);
        // Each list is replaced with a new one before readTypedList fills it, so parcelled objects
        // never share the field defaults.
        items = new ArrayList<>();
        in.readTypedList(items, Product.CREATOR);
        categories = new ArrayList<>();
        in.readTypedList(categories, Facet.CREATOR);
        subCategories = new ArrayList<>();
        in.readTypedList(subCategories, Facet.CREATOR);
        //types
        types = new ArrayList<>();
        in.readTypedList(types, Facet.CREATOR);
        // Parcel writes a null filter as a null marker, and readParcelable gives back null for it.
        filter = in.readParcelable(Filter.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        shareUrl = in.readString();
        memberId = in.readLong();
        // The default flag travels as a byte: 1 or 0 on write, any nonzero byte reads as true.
        isDefault = in.readByte() != 0;
    }

    public ArrayList<Facet> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Facet> categories) {
        this.categories = categories;
    }

    public void setTypes(ArrayList<Facet> types) {
        this.types = types;
    }

    public ArrayList<Product> getItems() {
        return items;
    }

    public void setItems(ArrayList<Product> items) {
        this.items = items;
    }

    public void setTotalItemCount(int count) {
        mTotal = count;
    }

    public int getTotalItemCount() {
        return mTotal;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isDefault() {
        return isDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeTypedList(items);
        parcel.writeTypedList(categories);
        parcel.writeTypedList(subCategories);
        parcel.writeTypedList(types);
        parcel.writeParcelable(filter, i);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(shareUrl);
        parcel.writeLong(memberId);
        parcel.writeByte((byte) (isDefault ? 1 : 0));
    }

    /**
     * Lists uses this CREATOR to rebuild each of its entries from a typed list.
     */
    public static final Parcelable.Creator<ListCollectionItems> CREATOR = new Parcelable.Creator<ListCollectionItems>() {
        @Override
        public ListCollectionItems createFromParcel(Parcel in) {
            return new ListCollectionItems(in);
        }

        @Override
        public ListCollectionItems[] newArray(int n) {
            return new ListCollectionItems[n];
        }
    };

}
