/*
 * Holds one store's details and its banners, and carries them between Android components as a
 * Parcelable. The private Parcel constructor and writeToParcel form a pair: both call the
 * superclass first, then handle the same nine fields in the same order. Any field added, removed
 * or moved in one must change the same way in the other, or every later value is read into the
 * wrong field. CREATOR is what Android calls to rebuild a Store, and it routes to that
 * constructor.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A marketplace store (seller): name, type, logo and banners.
 */
public class Store extends UniqueBaseModel {
    private String name;
    private String type;
    private String description;
    private String uri;
    private boolean storeStatus;
    private int subVendorId;
    private String logoName;
    private String logoUrl;
    private ArrayList<Banner> banners = new ArrayList<>();

    public Store() {
    }

    /**
     * Field initializers run right after super(in) returns, so banners is already an empty list
     * when readTypedList fills it.
     */
    private Store(Parcel in) {
        super(in);
        name = in.readString();
        type = in.readString();
        description = in.readString();
        uri = in.readString();
        // The flag travels as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        storeStatus = in.readByte() != 0;
        subVendorId = in.readInt();
        logoName = in.readString();
        logoUrl = in.readString();
        in.readTypedList(banners, Banner.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(uri);
        dest.writeByte((byte) (storeStatus ? 1 : 0));
        dest.writeInt(subVendorId);
        dest.writeString(logoName);
        dest.writeString(logoUrl);
        // Each Banner element is written through its own writeToParcel and read back with
        // Banner.CREATOR.
        dest.writeTypedList(banners);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setStoreStatus(boolean storeStatus) {
        this.storeStatus = storeStatus;
    }

    public void setSubVendorId(int subVendorId) {
        this.subVendorId = subVendorId;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };
}
