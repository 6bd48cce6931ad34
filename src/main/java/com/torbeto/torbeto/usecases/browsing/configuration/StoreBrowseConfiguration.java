/*
 * Browse settings returned by the marketplace builder: filters, up navigation, onboarding and
 * bundle are all off, with the default columns and decorations. It has no state, so the parcel
 * form is empty.
 */
package com.torbeto.torbeto.usecases.browsing.configuration;

import android.os.Parcel;
import android.os.Parcelable;

class StoreBrowseConfiguration extends BrowseConfiguration {

    StoreBrowseConfiguration() {
    }

    @Override
    public boolean showFilters() {
        return false;
    }

    @Override
    public boolean showNavigationAsUp() {
        return false;
    }

    @Override
    public boolean shouldShowMultiBuyOnboarding() {
        return false;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    private StoreBrowseConfiguration(final Parcel in) {
    }

    /**
     * Every value is constant, so the parcel contents are not needed to rebuild an instance.
     */
    public static final Parcelable.Creator<StoreBrowseConfiguration> CREATOR = new Parcelable.Creator<StoreBrowseConfiguration>() {
        @Override
        public StoreBrowseConfiguration createFromParcel(final Parcel source) {
            return new StoreBrowseConfiguration(source);
        }

        @Override
        public StoreBrowseConfiguration[] newArray(final int size) {
            return new StoreBrowseConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    boolean showBundle() {
        return false;
    }

}
