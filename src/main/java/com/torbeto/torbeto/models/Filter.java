/*
 * Carries the filter options, toggles and sort orders for a listing and parcels them as three
 * lists after the BaseModel part. Options and toggles can be replaced wholesale, while the sort
 * list is fixed and only ever appended to. removeToggle edits the toggle list in place by URI.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbeto.torbeto.app.SortOrderType;

import java.util.ArrayList;
import java.util.List;

public class Filter extends BaseModel {

    private ArrayList<FilterOption> filterOptions = new ArrayList<>();
    private ArrayList<FilterToggle> filterToggles = new ArrayList<>();
    /**
     * Final, so setFilterSorts can only append; calling it twice with two sorts each leaves four
     * entries.
     */
    private final ArrayList<SortOrderType> filterSorts = new ArrayList<>();

    public Filter() {
    }

    /**
     * readList fills the lists already created by the field initialisers, in the same order
     * writeToParcel writes them.
     */
    Filter(Parcel in) {
        super(in);
        //noinspection unchecked
        in.readList(filterOptions, FilterOption.class.getClassLoader());
        in.readList(filterToggles, FilterToggle.class.getClassLoader());
        in.readList(filterSorts, SortOrderType.class.getClassLoader());
    }

    public ArrayList<FilterOption> getFilterOptions() {
        return filterOptions;
    }

    public void setFilterOptions(ArrayList<FilterOption> filterOptions) {
        this.filterOptions = filterOptions;
    }

    public ArrayList<SortOrderType> getFilterSorts() {
        return filterSorts;
    }

    public void setFilterSorts(List<SortOrderType> filterByOrderType) {
        // Appends to the existing list instead of replacing it, and keeps the caller's list
        // separate from the stored one.
        this.filterSorts.addAll(filterByOrderType);
    }

    public ArrayList<FilterToggle> getFilterToggles() {
        return filterToggles;
    }

    public void setFilterToggles(ArrayList<FilterToggle> filterToggles) {
        this.filterToggles = filterToggles;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeList(filterOptions);
        parcel.writeList(filterToggles);
        parcel.writeList(filterSorts);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int n) {
            return new Filter[n];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void removeToggle(String uri) {
        // Removes only the first toggle whose URI matches ignoring case, then returns; with no
        // match the list is left unchanged, and a null uri throws once the list has an element.
        for (int i = 0; i < getFilterToggles().size(); i ++) {
            if (uri.equalsIgnoreCase(getFilterToggles().get(i).getUri())) {
                getFilterToggles().remove(i);
                return;
            }
        }
    }


}
