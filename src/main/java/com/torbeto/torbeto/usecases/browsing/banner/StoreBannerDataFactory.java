/*
 * Builds banner data from a Store's banner list, using the first banner's image and destination
 * with a fixed 665 by 370 size. The store is set at construction and replaced on each update by
 * the store carried in the collection items, so later calls see the new store. The store is the
 * only state written to and read from a Parcel.
 */
package com.torbeto.torbeto.usecases.browsing.banner;

import android.content.Context;
import android.os.Parcel;
import android.support.annotation.NonNull;

import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.Store;

class StoreBannerDataFactory implements BannerDataFactory {

    /**
     * Not final because createBannerData with items overwrites it.
     */
    private Store mStore;

    /**
     * The same size is used for every store banner, giving an aspect ratio of 370 / 665 ≈ 0.556.
     */
    private static final int STORE_BANNER_WIDTH = 665;
    private static final int STORE_BANNER_HEIGHT = 370;

    StoreBannerDataFactory(final Store store) {
        mStore = store;
    }

    @Override
    public BannerData createBannerData(final Context context) {
        return getBannerDataFromStore();
    }

    @NonNull
    private BannerData getBannerDataFromStore() {

        // An empty banner list yields empty data, which makes BannerComponent hide the banner.
        if (mStore.getBanners().isEmpty()) {
            return new BannerData(null, null, 0, 0);
        } else {
            // Only the first banner is used.
            return new BannerData(mStore.getBanners().get(0).getDestinationUrl(),
                    mStore.getBanners().get(0).getUrl(),
                    STORE_BANNER_WIDTH, STORE_BANNER_HEIGHT);
        }
    }

    @Override
    public BannerData createBannerData(final Context context, final CollectionItems collectionItems) {
        mStore = collectionItems.getStore();
        return getBannerDataFromStore();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final android.os.Parcel dest, final int flags) {
        // Writes the store; the Parcel constructor reads it back in the same order, using the
        // Store class loader.
        dest.writeParcelable(this.mStore, flags);
    }

    private StoreBannerDataFactory(final Parcel in) {
        this.mStore = in.readParcelable(Store.class.getClassLoader());
    }

    public static final Creator<StoreBannerDataFactory> CREATOR = new Creator<StoreBannerDataFactory>() {
        @Override
        public StoreBannerDataFactory createFromParcel(final Parcel source) {
            return new StoreBannerDataFactory(source);
        }

        @Override
        public StoreBannerDataFactory[] newArray(final int size) {
            return new StoreBannerDataFactory[size];
        }
    };
}
