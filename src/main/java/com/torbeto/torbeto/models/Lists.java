/*
 * Wraps an ordered collection of product lists and parcels it as one typed list after the
 * BaseModel part. Lists are added one at a time and handed back as the live stored list.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Lists extends BaseModel {

    /**
     * Final and created once, so the Parcel constructor fills this list and add appends to it.
     */
    private final ArrayList<ListCollectionItems> mLists =
            new ArrayList<>();

    public Lists() {
    }

    private Lists(Parcel in) {
        super(in);
        // Rebuilds each entry through ListCollectionItems.CREATOR, pairing with writeTypedList
        // below.
        in.readTypedList(mLists, ListCollectionItems.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeTypedList(mLists);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Lists> CREATOR = new Parcelable.Creator<Lists>() {
        @Override
        public Lists createFromParcel(Parcel in) {
            return new Lists(in);
        }

        @Override
        public Lists[] newArray(int n) {
            return new Lists[n];
        }
    };

    public void add(ListCollectionItems eachList) {
        mLists.add(eachList);
    }

    public List<ListCollectionItems> getLists() {
        // Returns the stored list itself, so changes made by a caller show up in this object.
        return mLists;
    }
}
