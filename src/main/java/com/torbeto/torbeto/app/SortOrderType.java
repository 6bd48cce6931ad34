/*
 * Describes a sort option as an integer api value plus a display name, given either as a string
 * resource or as a literal string, and passes it between components as a Parcelable. Identity is
 * the api value alone: equals and hashCode ignore the name. As a result, a parceled copy or an
 * instance built with the public String constructor matches the constant with the same value.
 * fromApiValue maps an int back to one of the listed constants, and provideDefaultSorts returns a
 * fixed list of options.
 */
package com.torbeto.torbeto.app;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

import com.torbeto.torbeto.R;

public class SortOrderType implements Parcelable {
    /**
     * Api values are single bits: 1, 8, 16, 32, 64, 256, 512, 1024, 1024 and 2048. FREQUENCY and
     * RELEVANCY both use 1 << 10 = 1024, so they are equal under equals.
     */
    public static final SortOrderType POPULARITY = new SortOrderType(1, R.string.sort_by_popularity);

    public static final SortOrderType PRICE_ASC = new SortOrderType(1 << 3, R.string.sort_by_price_asc);

    public static final SortOrderType PRICE_DSC = new SortOrderType(1 << 4, R.string.sort_by_price_desc);

    public static final SortOrderType ALPHABET_AZ = new SortOrderType(1 << 5, R.string.sort_by_brand_asc);

    public static final SortOrderType ALPHABET_ZA = new SortOrderType(1 << 6, R.string.sort_by_brand_desc);

    public static final SortOrderType SAVINGS = new SortOrderType(1 << 8, R.string.sort_by_savings);

    public static final SortOrderType RECENTLY_ADDED = new SortOrderType(1 << 9, R.string.sort_by_recently_added);
  
  	public static final SortOrderType FREQUENCY = new SortOrderType(1 << 10, R.string.sort_by_purchase_frequency);

    public static final SortOrderType RELEVANCY = new SortOrderType(1 << 10, R.string.sort_by_relevancy);

    public static final SortOrderType CATEGORIES = new SortOrderType(1 << 11, R.string.sort_by_category);

    /**
     * Lookup table for fromApiValue. RELEVANCY is absent, so the shared value 1024 resolves to
     * FREQUENCY.
     */
    private static final SortOrderType[] SORT_ORDERS = new SortOrderType[] {
            SAVINGS,
            POPULARITY,
            RECENTLY_ADDED,
            PRICE_ASC,
            PRICE_DSC,
            ALPHABET_AZ,
            ALPHABET_ZA,
            FREQUENCY,
            CATEGORIES
    };

    private final int mApiValue;
    private final String mDisplayName;
    private final int mDisplayNameRes;

    /**
     * Leaves the resource id at 0, which makes getDisplayName return the literal name.
     */
    public SortOrderType(int apiValue, String displayName) {
        mApiValue = apiValue;
        mDisplayName = displayName;
        mDisplayNameRes = 0;
    }

    SortOrderType(int apiValue, @StringRes int displayNameRes) {
        mApiValue = apiValue;
        mDisplayNameRes = displayNameRes;
        mDisplayName = null;
    }

    public int getApiValue() { return mApiValue;}

    /**
     * Uses the string resource when its id is non-zero, and otherwise the literal name.
     */
    public String getDisplayName(Resources resources) {
        if (mDisplayNameRes != 0) {
            return resources.getString(mDisplayNameRes);
        }
        return mDisplayName;
    }

    /**
     * Reads fields in the order writeToParcel writes them (api value, resource id, then name), so
     * the two methods must change together.
     */
    public SortOrderType(Parcel in) {
        mApiValue = in.readInt();
        mDisplayNameRes = in.readInt();
        mDisplayName = in.readString();

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mApiValue);
        dest.writeInt(mDisplayNameRes);
        dest.writeString(mDisplayName);
    }

    /**
     * Hash and equality both use only the api value, which keeps them consistent for sets and
     * maps.
     */
    @Override
    public int hashCode() {
        return mApiValue;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SortOrderType)) return false;
        return ((SortOrderType) o).getApiValue() == mApiValue;
    }

    /**
     * Linear search over SORT_ORDERS. Any value not found, including 0, returns POPULARITY: 256
     * returns SAVINGS, while 4 returns POPULARITY.
     */
    public static SortOrderType fromApiValue(int apiValue) {
        for (SortOrderType sortOrder: SORT_ORDERS) {
            if (sortOrder.getApiValue() == apiValue)
                return sortOrder;
        }

        return SortOrderType.POPULARITY;
    }

    public static final Parcelable.Creator<SortOrderType> CREATOR =
            new Parcelable.Creator<SortOrderType>() {
                public SortOrderType createFromParcel(Parcel in) {
                    return new SortOrderType(in);
                }

                public SortOrderType[] newArray(int size) {
                    return new SortOrderType[size];
                }
            };

    /**
     * Builds a new array on each call, with RELEVANCY first; FREQUENCY and CATEGORIES are not
     * included.
     */
    public static SortOrderType[] provideDefaultSorts() {
        return new SortOrderType[]{
                RELEVANCY,
                POPULARITY,
                SAVINGS,
                RECENTLY_ADDED,
                PRICE_ASC,
                PRICE_DSC,
                ALPHABET_AZ,
                ALPHABET_ZA
        };
    }
}
