/*
 * Browse settings for a store's products: filters and up navigation on, onboarding and bundle off,
 * with the default columns and decorations. It has no state, so nothing is written to a Parcel.
 */
package com.torbeto.torbeto.usecases.browsing.configuration;

import android.os.Parcel;
import android.os.Parcelable;

class StoreProductsBrowseConfiguration extends BrowseConfiguration {

    StoreProductsBrowseConfiguration() {
    }

    @Override
    public boolean showFilters() {
        return true;
    }

    /**
     * This is the only flag that differs from ProductsBrowseConfiguration: up navigation is shown
     * here.
     */
    @Override
    public boolean showNavigationAsUp() {
        return true;
    }

    @Override
    public boolean shouldShowMultiBuyOnboarding() {
        return false;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    private StoreProductsBrowseConfiguration(final Parcel in) {
    }

    public static final Parcelable.Creator<StoreProductsBrowseConfiguration> CREATOR = new Parcelable.Creator<StoreProductsBrowseConfiguration>() {
        @Override
        public StoreProductsBrowseConfiguration createFromParcel(final Parcel source) {
            return new StoreProductsBrowseConfiguration(source);
        }

        @Override
        public StoreProductsBrowseConfiguration[] newArray(final int size) {
            return new StoreProductsBrowseConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    boolean showBundle () {
        return false;
    }
}
