/*
 * Named group of ProductDescription entries that Product searches by section name, such as
 * "primary" or "secondary". It is Parcelable, with the name written before the list and read back
 * in the same order.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProductDescriptionSection implements Parcelable {

    private String sectionName;
    /**
     * Final and appended to in place by both readList and addDescription; getDescriptions hands
     * out this same live list.
     */
    private final List<ProductDescription> descriptions = new ArrayList<>();

    public ProductDescriptionSection() {
        // do nothing
    }

    /**
     * Reads in the order writeToParcel wrote: the name first, then the list, which is appended to
     * the already-created empty list.
     */
    public ProductDescriptionSection(Parcel inst) {
        sectionName = inst.readString();
        inst.readList(descriptions, ProductDescription.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionName);
        dest.writeList(descriptions);
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String section) {
        sectionName = section;
    }

    public List<ProductDescription> getDescriptions() {
        return descriptions;
    }

    public void addDescription(ProductDescription desc) {
        descriptions.add(desc);
    }

    public static final Creator<ProductDescriptionSection> CREATOR =
            new Creator<ProductDescriptionSection>() {
        @Override
        public ProductDescriptionSection createFromParcel(Parcel source) {
            return new ProductDescriptionSection(source);
        }

        @Override
        public ProductDescriptionSection[] newArray(int size) {
            return new ProductDescriptionSection[size];
        }
    };
}
