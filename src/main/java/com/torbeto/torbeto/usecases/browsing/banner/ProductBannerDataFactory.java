/*
 * Builds banner data from the banner Image that CollectionItems returns for a context. The first
 * load has no collection yet and returns an empty banner, so the view stays hidden until
 * updateBannerLayout supplies items. Each of the four getters looks up the Image on its own and
 * falls back to null or zero when the items or the image are missing, so a missing banner yields
 * invalid data instead of an exception. The factory has no fields, so its parcel form is empty.
 */
package com.torbeto.torbeto.usecases.browsing.banner;

import android.content.Context;
import android.os.Parcel;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.CollectionItems;
import com.torbeto.torbeto.models.themes.Image;

class ProductBannerDataFactory implements BannerDataFactory {

    ProductBannerDataFactory() {
    }

    @Override
    public BannerData createBannerData(final Context context) {
        // Null URLs and zero size, so isValid and hasSize are both false.
        return new BannerData(null, null, 0, 0);
    }

    @Override
    public BannerData createBannerData(final Context context, final CollectionItems collectionItems) {

        // getBanner runs four times, once per getter, and each call must return the same image for
        // the URL, size and destination to belong together.
        final String bannerUrl = getBannerUrl(collectionItems, context);
        final int bannerHeight = getBannerHeight(collectionItems, context);
        final int bannerWidth = getBannerWidth(collectionItems, context);
        final String bannerDestinationUrl = getBannerDestinationUrl(collectionItems, context);

        return new BannerData(bannerDestinationUrl, bannerUrl, bannerWidth, bannerHeight);
    }

    private String getBannerUrl(@Nullable final CollectionItems collectionItems, final Context context) {
        if (collectionItems != null) {
            final Image image = collectionItems.getBanner(context);

            if (image != null) {
                return image.getUrl();
            }
        }

        return null;
    }

    private String getBannerDestinationUrl(@Nullable final CollectionItems collectionItems, final Context context) {
        if (collectionItems != null) {
            final Image image = collectionItems.getBanner(context);

            if (image != null) {
                return image.getDestinationUrl();
            }
        }

        return null;
    }

    /**
     * A zero width or height from here makes hasSize false, so BannerComponent leaves the aspect
     * ratio untouched.
     */
    private int getBannerWidth(@Nullable final CollectionItems collectionItems, final Context context) {
        if (collectionItems != null) {
            final Image image = collectionItems.getBanner(context);

            if (image != null) {
                return image.getWidth();
            }
        }

        return 0;
    }

    private int getBannerHeight(@Nullable final CollectionItems collectionItems, final Context context) {
        if (collectionItems != null) {
            final Image image = collectionItems.getBanner(context);

            if (image != null) {
                return image.getHeight();
            }
        }

        return 0;
    }

    /**
     * The Creator ignores the parcel because writeToParcel writes nothing.
     */
    public static final Creator<ProductBannerDataFactory> CREATOR = new Creator<ProductBannerDataFactory>() {
        @Override
        public ProductBannerDataFactory createFromParcel(final Parcel source) {
            return new ProductBannerDataFactory(source);
        }

        @Override
        public ProductBannerDataFactory[] newArray(final int size) {
            return new ProductBannerDataFactory[size];
        }
    };


    private ProductBannerDataFactory(final Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }
}
