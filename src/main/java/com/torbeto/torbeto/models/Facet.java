/*
 * Holds one facet of a listing (its count, name, uri, position, leaf flag and image) filled
 * through setters. It can be passed through a Parcel: the superclass fields go first, then each
 * field in declaration order, and the private constructor reads them back in the same order. The
 * boolean travels as a single byte because the fields are written one by one.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A facet of a listing (category, sub-category or filter type) with its product count.
 */
public class Facet extends UniqueBaseModel {
    /**
     * Product count for this facet, 0 until set.
     */
    private int count;
    private String name;
    private String uri;
    /**
     * Position defaults to 0 until set.
     */
    private int position;
    /**
     * Read through isLeaf and written through setIsLeaf.
     */
    private boolean isLeaf;
    private String image;

    public Facet() {
    }

    /**
     * Reads the superclass part first, then the fields in the order writeToParcel writes them; a
     * mismatch would give a field another one's value.
     */
    private Facet(Parcel in) {
        super(in);
        count = in.readInt();
        name = in.readString();
        uri = in.readString();
        position = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isLeaf = in.readByte() != 0;
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
        dest.writeString(name);
        dest.writeString(uri);
        dest.writeInt(position);
        // Writes 1 for true and 0 for false, which the parcel constructor reads back as nonzero or
        // zero.
        dest.writeByte((byte) (isLeaf ? 1 : 0));
        dest.writeString(image);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Lets Android rebuild a Facet or an array of them from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<Facet> CREATOR = new Parcelable.Creator<Facet>() {
        @Override
        public Facet createFromParcel(Parcel in) {
            return new Facet(in);
        }

        @Override
        public Facet[] newArray(int size) {
            return new Facet[size];
        }
    };
}
