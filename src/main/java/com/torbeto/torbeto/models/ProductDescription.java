/*
 * Holds one extra description of a product, its name, content and whether it is shown expanded.
 * The public constructor needs an id, so every description is made with one. It passes through a
 * Parcel as the superclass part, name, content and the expanded flag, which carries the open or
 * closed state across with the rest of the object.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One extra description of a product (name and content), shown collapsed until tapped.
 */
public class ProductDescription extends UniqueBaseModel {
    private String name;
    private String content;
    /**
     * Starts false, so a new description is collapsed until setExpanded(true) is called.
     */
    private boolean expanded;

    /**
     * There is no no-argument constructor, so callers must supply the id, which is set through the
     * superclass.
     */
    public ProductDescription(long id) {
        setId(id);
    }

    private ProductDescription(Parcel in) {
        super(in);
        name = in.readString();
        content = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        expanded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeByte((byte) (expanded ? 1 : 0));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Lets Android rebuild a ProductDescription or an array of them from a Parcel through the
     * private constructor.
     */
    public static final Parcelable.Creator<ProductDescription> CREATOR = new Parcelable.Creator<ProductDescription>() {
        @Override
        public ProductDescription createFromParcel(Parcel in) {
            return new ProductDescription(in);
        }

        @Override
        public ProductDescription[] newArray(int size) {
            return new ProductDescription[size];
        }
    };
}
