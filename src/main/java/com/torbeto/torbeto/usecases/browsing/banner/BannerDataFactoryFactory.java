/*
 * Static builders for the three banner factory variants, so callers outside the package need not
 * touch the package-private product and store classes.
 */
package com.torbeto.torbeto.usecases.browsing.banner;

import android.os.Parcelable;

import com.torbeto.torbeto.models.Store;

public final class BannerDataFactoryFactory {

    private BannerDataFactoryFactory() {
        // no op
    }

    public static BannerDataFactory createEmptyBannerFactory() {
        return new EmptyBannerDataFactory();
    }

    public static BannerDataFactory createProductBannerFactory() {
        return new ProductBannerDataFactory();
    }

    /**
     * The declared return type is Parcelable, not BannerDataFactory, though the object is a
     * StoreBannerDataFactory.
     */
    public static Parcelable createStoreBannerFactory(final Store store) {
        return new StoreBannerDataFactory(store);
    }
}
