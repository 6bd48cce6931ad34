/*
 * Banner factory that never yields a banner. Both overloads return BannerData with null URLs and
 * zero size, which BannerComponent treats as invalid and hides. It holds no state, so
 * writeToParcel writes nothing and the Parcel constructor reads nothing.
 */
package com.torbeto.torbeto.usecases.browsing.banner;

import android.content.Context;
import android.os.Parcel;
import android.support.annotation.NonNull;

import com.torbeto.torbeto.models.CollectionItems;

public class EmptyBannerDataFactory implements BannerDataFactory {

    @Override
    public BannerData createBannerData(final Context context) {
        return createEmptyBannerData();
    }

    @NonNull
    private BannerData createEmptyBannerData() {
        return new BannerData(null, null, 0, 0);
    }

    @Override
    public BannerData createBannerData(final Context context, final CollectionItems collectionItems) {
        return createEmptyBannerData();
    }

    public EmptyBannerDataFactory() {
    }


    /**
     * Required by Parcelable. Recreation ignores the parcel contents because nothing was written.
     */
    public static final Creator<EmptyBannerDataFactory> CREATOR = new Creator<EmptyBannerDataFactory>() {
        @Override
        public EmptyBannerDataFactory createFromParcel(final Parcel source) {
            return new EmptyBannerDataFactory(source);
        }

        @Override
        public EmptyBannerDataFactory[] newArray(final int size) {
            return new EmptyBannerDataFactory[size];
        }
    };

    private EmptyBannerDataFactory(final Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
