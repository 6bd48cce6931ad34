/*
 * Lists the content zones that can be requested, each carrying the string used both in the zone=
 * query that ZoneLoader builds and as the key in GoldenMediaZones.
 */
package com.torbeto.torbeto.usecases.browsing.golden_media;

public enum ZoneId {
    EmergencyMessage("notificationSpecialAnnouncements"),
    LandingLiMainBanner("landingLiMainBanner"),
    LandingNliMainBanner("landingNliMainBanner"),
    LandingLiMainBannerLandscape("landingLiMainBannerLandscape"),
    LandingNliMainBannerLandscape("landingNliMainBannerLandscape"),
    NliMarketingTile1("zone1Nli"),
    LiMarketingTile1("zone1Li"),
    NliMarketingTile2("zone2Nli"),
    LiMarketingTile2("zone2Li"),
    SignUpHeader("signupHeader"),
    LiHpCarousel1("liHpCarouselHero1"),
    LiHpCarousel2("liHpCarouselHero2"),
    LiHpCarousel3("liHpCarouselHero3"),
    LiHpCarousel4("liHpCarouselHero4"),
    LiHpCarousel5("liHpCarouselHero5"),
    LiHpCarousel6("liHpCarouselHero6"),
    CustomerMigrationBanner("customerMigrationMainBanner")
    ;

    /**
     * Wire string, which can differ from the constant name, e.g. EmergencyMessage maps to
     * notificationSpecialAnnouncements, so always look up by this value.
     */
    private final String zoneId;
    ZoneId(String s) {
        zoneId = s;
    }

    public String getZoneIdAsString(){
        return zoneId;
    }
}
