/*
 * Holds one listing filter: its name, its uri as the filter key, and the list of facets that can
 * be picked. It can be passed through a Parcel as name, uri and then the facets as a typed list.
 * The list field starts empty so the parcel constructor has a list to fill.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A filter of a listing (its uri is the filter key) with the types that can be picked.
 */
public class FilterOption implements Parcelable {
    private String name;
    private String uri;
    /**
     * Starts as an empty list; the field initializer runs before the parcel constructor's body, so
     * readTypedList has a non-null list to fill.
     */
    private ArrayList<Facet> types = new ArrayList<>();

    public FilterOption() {
    }

    private FilterOption(Parcel in) {
        name = in.readString();
        uri = in.readString();
        // Rebuilds each facet with Facet.CREATOR, in the order writeTypedList wrote them.
        in.readTypedList(types, Facet.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(uri);
        // Writes each facet through its own writeToParcel, so Facet's parcel order applies inside
        // this list.
        dest.writeTypedList(types);
    }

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

    public ArrayList<Facet> getTypes() {
        return types;
    }

    /**
     * Stores the given list itself, so later changes to it by the caller show up here.
     */
    public void setTypes(ArrayList<Facet> types) {
        this.types = types;
    }

    public static final Parcelable.Creator<FilterOption> CREATOR = new Parcelable.Creator<FilterOption>() {
        @Override
        public FilterOption createFromParcel(Parcel in) {
            return new FilterOption(in);
        }

        @Override
        public FilterOption[] newArray(int size) {
            return new FilterOption[size];
        }
    };
}
