/*
 * Browse settings for a theme list: filters shown, no up navigation, no onboarding and no bundle,
 * with the default columns and decorations. It has no state, so nothing is written to a Parcel.
 */
package com.torbeto.torbeto.usecases.browsing.configuration;

import android.os.Parcel;
import android.os.Parcelable;

class ThemeBrowseConfiguration extends BrowseConfiguration {

    ThemeBrowseConfiguration() {
    }

    /**
     * Together with the other three flags, this gives the same values as
     * ProductsBrowseConfiguration.
     */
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

    private ThemeBrowseConfiguration(final Parcel in) {
    }

    public static final Parcelable.Creator<ThemeBrowseConfiguration> CREATOR = new Parcelable.Creator<ThemeBrowseConfiguration>() {
        @Override
        public ThemeBrowseConfiguration createFromParcel(final Parcel source) {
            return new ThemeBrowseConfiguration(source);
        }

        @Override
        public ThemeBrowseConfiguration[] newArray(final int size) {
            return new ThemeBrowseConfiguration[size];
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
