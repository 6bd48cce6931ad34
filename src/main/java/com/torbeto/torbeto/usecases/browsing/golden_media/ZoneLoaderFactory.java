/*
 * Creates ZoneLoaders for four cases, each pointing at the golden_media_url string resource plus
 * the content suffix and asking for a fixed zone set. The Nli and Li landing sets both include the
 * customer migration banner, which matches the key pairs GoldenMediaZones falls back between.
 */
package com.torbeto.torbeto.usecases.browsing.golden_media;

import android.content.res.Resources;

import com.torbeto.torbeto.R;

public final class ZoneLoaderFactory {
    /**
     * Appended with no separator, so any slash before it must come from the resource value.
     */
    public static final String URL_SUFFIX = "content";

    /**
     * No instances; only the static factories are used.
     */
    private ZoneLoaderFactory() {}

    public static ZoneLoader forSignUp(Resources res) {
        String url = res.getString(R.string.golden_media_url) + URL_SUFFIX;
        return new ZoneLoader(url, ZoneId.SignUpHeader);
    }

    public static ZoneLoader forNotLoggedInUser(Resources res) {
        String url = res.getString(R.string.golden_media_url) + URL_SUFFIX;
        return new ZoneLoader(url, ZoneId.LandingNliMainBanner,
                ZoneId.LandingNliMainBannerLandscape, ZoneId.NliMarketingTile1,
                ZoneId.NliMarketingTile2, ZoneId.CustomerMigrationBanner);
    }

    public static ZoneLoader forLoggedInUser(Resources res) {
        String url = res.getString(R.string.golden_media_url) + URL_SUFFIX;
        return new ZoneLoader(url, ZoneId.LandingLiMainBanner,
                ZoneId.LandingLiMainBannerLandscape, ZoneId.LiMarketingTile1,
                ZoneId.LiMarketingTile2, ZoneId.CustomerMigrationBanner);
    }

    public static ZoneLoader forEmergencyMessage(Resources res) {
        String url = res.getString(R.string.golden_media_url) + URL_SUFFIX;
        return new ZoneLoader(url, ZoneId.EmergencyMessage);
    }
}
