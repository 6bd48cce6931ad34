/*
 * Browse settings for a plain product list: filters shown, no up navigation, no onboarding and no
 * bundle, with the default columns and decorations. It has no state, so writeToParcel writes
 * nothing.
 */
package com.torbeto.torbeto.usecases.browsing.configuration;

import android.os.Parcel;
import android.os.Parcelable;

class ProductsBrowseConfiguration extends BrowseConfiguration {

    ProductsBrowseConfiguration() {
    }

    @Override
    public boolean showFilters() {
        return true;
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

    private ProductsBrowseConfiguration(final Parcel in) {
    }

    /**
     * Every value is constant, so an instance rebuilt from a parcel behaves the same as a new one.
     */
    public static final Parcelable.Creator<ProductsBrowseConfiguration> CREATOR = new Parcelable.Creator<ProductsBrowseConfiguration>() {
        @Override
        public ProductsBrowseConfiguration createFromParcel(final Parcel source) {
            return new ProductsBrowseConfiguration(source);
        }

        @Override
        public ProductsBrowseConfiguration[] newArray(final int size) {
            return new ProductsBrowseConfiguration[size];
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
