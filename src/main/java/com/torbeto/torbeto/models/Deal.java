/*
 * Holds one sales tab with a title and uri, and tells whether it is the multi-buy tab by comparing
 * the uri with a fixed string. It can be passed through a Parcel: the superclass fields go first,
 * then title, uri and the cover banner, and the private constructor reads them back in that same
 * order. The cover banner has no setter, so it is only ever filled from a parcel.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sales tab ("deal"): title and uri; the uri "multi-buy-deals" is the multi-buy tab.
 */
public class Deal extends UniqueBaseModel {
    private static final String MULTI_BUY_URI = "multi-buy-deals";

    private String title;
    private String uri;
    /**
     * The deals response carries no cover banner, so this stays null.
     */
    private CategoryBanner coverBanner;

    public Deal() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them (superclass fields, title,
     * uri, banner); swapping two reads would put the title into uri.
     */
    private Deal(Parcel in) {
        super(in);
        title = in.readString();
        uri = in.readString();
        // Uses CategoryBanner's class loader so the nested parcelable can be rebuilt; a null
        // banner written by writeToParcel reads back as null.
        coverBanner = in.readParcelable(CategoryBanner.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(uri);
        dest.writeParcelable(coverBanner, flags);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public CategoryBanner getCoverBanner() {
        return coverBanner;
    }

    /**
     * Calls equals on the constant, so a null uri returns false instead of throwing.
     */
    public boolean isMultiBuy() {
        return MULTI_BUY_URI.equals(uri);
    }

    /**
     * Lets Android rebuild a Deal or an array of them from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<Deal> CREATOR = new Parcelable.Creator<Deal>() {
        @Override
        public Deal createFromParcel(Parcel in) {
            return new Deal(in);
        }

        @Override
        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };
}
