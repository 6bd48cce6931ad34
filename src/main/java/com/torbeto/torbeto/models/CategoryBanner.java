/*
 * CategoryBanner holds one banner's image path, width, height, background colour and destination
 * URL, and can be sent through a Parcel. The Parcel constructor reads w, path, h, backgroundColor
 * and destinationUrl in the same order that writeToParcel writes them, so any new field must be
 * added at the same place on both sides.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryBanner implements Parcelable {

    public static final Creator<CategoryBanner> CREATOR = new Creator<CategoryBanner>() {
        @Override
        public CategoryBanner createFromParcel(Parcel in) {
            return new CategoryBanner(in);
        }

        @Override
        public CategoryBanner[] newArray(int size) {
            return new CategoryBanner[size];
        }
    };
    private int w;
    private String path;
    private int h;
    private int backgroundColor;
    private String destinationUrl;

    public CategoryBanner() {
    }

    /**
     * Package-private and reached through CREATOR; its reads must mirror writeToParcel.
     */
    CategoryBanner(Parcel in) {
        w = in.readInt();
        path = in.readString();
        h = in.readInt();
        backgroundColor = in.readInt();
        destinationUrl = in.readString();
    }

    /**
     * The int field is boxed on return, so this never returns null; an unset width reads as 0.
     */
    public Integer getW() {
        return w;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws a
     * NullPointerException.
     */
    public void setW(Integer w) {
        this.w = w;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Like getW, boxes the int, so the result is never null and an unset height reads as 0.
     */
    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(w);
        dest.writeString(path);
        dest.writeInt(h);
        dest.writeInt(backgroundColor);
        dest.writeString(destinationUrl);
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }

    public void setDestinationUrl(String destinationUrl) {
        this.destinationUrl = destinationUrl;
    }
}
