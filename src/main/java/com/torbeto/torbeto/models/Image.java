/*
 * Holds one product image's file name, height, width and gallery position. It passes through a
 * Parcel as name, height, width, position, and the private constructor reads them back in that
 * order. Only the name has a getter; the size and position are written through setters and the
 * parcel.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product image: file name, size and position in the gallery.
 */
public class Image implements Parcelable {
    private String name;
    private int height;
    private int width;
    /**
     * Position defaults to 0 until set.
     */
    private int position;

    public Image() {
    }

    /**
     * Height is read before width, matching writeToParcel; swapping them would turn the image's
     * dimensions around.
     */
    private Image(Parcel in) {
        name = in.readString();
        height = in.readInt();
        width = in.readInt();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(position);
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

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Lets Android rebuild an Image or an array of them from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
