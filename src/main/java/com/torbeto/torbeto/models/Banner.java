/*
 * Holds a banner's name, image url and destination url, and passes them between Android components
 * as a Parcelable. The parcel holds three strings in a fixed order that both the write side and
 * the read side rely on.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner of a store's media assets.
 */
public class Banner implements Parcelable {
    private String name;
    private String url;
    private String destinationUrl;

    public Banner() {
    }

    private Banner(Parcel in) {
        // The reads must follow the order of writeToParcel: name, url, then destinationUrl.
        // Changing one side needs the same change on the other.
        name = in.readString();
        url = in.readString();
        destinationUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(destinationUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }

    public void setDestinationUrl(String destinationUrl) {
        this.destinationUrl = destinationUrl;
    }

    /**
     * CREATOR is the static field Android looks up by this exact name to rebuild a Banner from a
     * parcel.
     */
    public static final Parcelable.Creator<Banner> CREATOR = new Parcelable.Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
}
