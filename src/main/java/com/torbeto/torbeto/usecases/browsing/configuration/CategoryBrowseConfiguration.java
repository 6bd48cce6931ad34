/*
 * Browse settings for one Category: filters on, no bundle and no onboarding, the default columns
 * and decorations, and up navigation decided by the category. The category is the only state
 * written to a Parcel.
 */
package com.torbeto.torbeto.usecases.browsing.configuration;

import android.os.Parcel;

import com.torbeto.torbeto.models.Category;

class CategoryBrowseConfiguration extends BrowseConfiguration {

    private final Category mCategory;

    CategoryBrowseConfiguration(final Category category) {
        mCategory = category;
    }

    /**
     * && binds tighter than ||, so this means a leaf, or a count of 0 together with a URI.
     * Example: a non-leaf with count 0 and a URI gives true, and a non-leaf with count 3 gives
     * false.
     */
    @Override
    public boolean showNavigationAsUp() {
        return mCategory.isLeaf() ||
                mCategory.getCount() == 0 && mCategory.getUri() != null;
    }

    @Override
    public boolean shouldShowMultiBuyOnboarding() {
        return false;
    }

    @Override
    public boolean showFilters() {
        return true;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeValue records the type along with the value, so readValue needs Category's class
        // loader to rebuild it.
        dest.writeValue(mCategory);
    }

    private CategoryBrowseConfiguration(final Parcel in) {
        mCategory = (Category) in.readValue(Category.class.getClassLoader());
    }

    public static final Creator<CategoryBrowseConfiguration> CREATOR = new Creator<CategoryBrowseConfiguration>() {

        @Override
        public CategoryBrowseConfiguration createFromParcel(final Parcel source) {
            return new CategoryBrowseConfiguration(source);
        }

        @Override
        public CategoryBrowseConfiguration[] newArray(final int size) {
            return new CategoryBrowseConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean showBundle() {
        return false;
    }

}
