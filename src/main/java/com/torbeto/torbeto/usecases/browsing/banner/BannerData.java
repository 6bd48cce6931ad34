/*
 * Holds one banner's image URL, click destination and optional pixel size; BannerComponent reads
 * it through package-private checks.
 */
package com.torbeto.torbeto.usecases.browsing.banner;

import android.text.TextUtils;

public class BannerData {

    private final String destinationUrl;
    private final String bannerUrl;
    private final int width;
    private final int height;

    public BannerData(final String destinationUrl, final String bannerUrl, final int width,
            final int height) {
        this.destinationUrl = destinationUrl;
        this.bannerUrl = bannerUrl;
        this.width = width;
        this.height = height;
    }

    /**
     * Valid only when the image URL is non-null and non-empty.
     */
    boolean isValid() {
        return !TextUtils.isEmpty(bannerUrl);
    }

    boolean hasSize() {
        return width != 0 && height != 0;
    }

    /**
     * Height over width. Callers check hasSize first, because a zero width would give an infinite
     * or NaN ratio.
     */
    float getAspectRatio() {
        return (float) height / width;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }
}
