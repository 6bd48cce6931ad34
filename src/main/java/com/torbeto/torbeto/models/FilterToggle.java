/*
 * Holds one on/off listing filter as a name and uri, set through setters. It passes through a
 * Parcel as name then uri, and the private constructor reads them back in that order.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An on/off filter of a listing.
 */
public class FilterToggle implements Parcelable {
    private String name;
    private String uri;

    public FilterToggle() {
    }

    /**
     * Must read name before uri, matching writeToParcel; swapping them would exchange the two
     * values.
     */
    private FilterToggle(Parcel in) {
        name = in.readString();
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(uri);
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Lets Android rebuild a FilterToggle or an array of them from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<FilterToggle> CREATOR = new Parcelable.Creator<FilterToggle>() {
        @Override
        public FilterToggle createFromParcel(Parcel in) {
            return new FilterToggle(in);
        }

        @Override
        public FilterToggle[] newArray(int size) {
            return new FilterToggle[size];
        }
    };
}
