/*
 * Browse settings for a multi-buy list: a single column, MultiBuyItemSpacing as the only
 * decoration, filters hidden, and both up navigation and onboarding shown. It has no state, so its
 * parcel form is empty.
 */
package com.torbeto.torbeto.usecases.browsing.configuration;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;

import com.torbeto.torbeto.usecases.browsing.MultiBuyItemSpacing;

import java.util.ArrayList;
import java.util.List;

class MultiBuyBrowseConfiguration extends BrowseConfiguration {

    MultiBuyBrowseConfiguration() {
    }

    @Override
    public boolean showFilters() {
        return false;
    }

    /**
     * Ignores the resources, so the column_count resource has no effect here.
     */
    @Override
    public int getColumnCount(Resources resources) {
        return 1;
    }

    /**
     * Replaces the default spacing and arrow decorations entirely; addHeaderDivider is not used.
     */
    @Override
    public List<RecyclerView.ItemDecoration> getItemDecor(final Context context, final boolean addHeaderDivider) {
        final List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        decorations.add(new MultiBuyItemSpacing());
        return decorations;
    }

    /**
     * The only one of the six configurations that returns true.
     */
    @Override
    public boolean shouldShowMultiBuyOnboarding() {
        return true;
    }

    @Override
    public boolean showNavigationAsUp() {
        return true;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    private MultiBuyBrowseConfiguration(final Parcel in) {
    }

    /**
     * The Creator ignores the parcel because nothing is written.
     */
    public static final Parcelable.Creator<MultiBuyBrowseConfiguration> CREATOR = new Parcelable.Creator<MultiBuyBrowseConfiguration>() {
        @Override
        public MultiBuyBrowseConfiguration createFromParcel(final Parcel source) {
            return new MultiBuyBrowseConfiguration(source);
        }

        @Override
        public MultiBuyBrowseConfiguration[] newArray(final int size) {
            return new MultiBuyBrowseConfiguration[size];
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
