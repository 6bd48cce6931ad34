/*
 * Wraps a map from zone-id strings to Zone objects and answers lookups for landing-page zones.
 * Each paired getter prefers the Li-named key and falls back to the Nli-named key, so one instance
 * serves whichever set a ZoneLoader fetched. A lookup returns null when neither key is present.
 */
package com.torbeto.torbeto.usecases.browsing.golden_media;

import android.support.annotation.Nullable;

import com.torbeto.torbeto.models.Zone;

import java.util.Map;

public class GoldenMediaZones {

    /**
     * Keyed by the string from ZoneId.getZoneIdAsString(), not by the enum itself; the map passed
     * in is stored as is, not copied.
     */
    private final Map<String, Zone> zones;

    public  GoldenMediaZones(Map<String, Zone> zones){
        this.zones = zones;
    }


    @Nullable
    public Zone getZoneByName(ZoneId zoneId){
        return zones.get(zoneId.getZoneIdAsString());
    }

    @Nullable
    public Zone getZoneByName (String zoneName){
        return zones.get(zoneName);
    }

    /**
     * Uses a containment check rather than a null test, so if the Li key is present but maps to
     * null, that null is returned and the Nli key is never tried.
     */
    public Zone getMainZone() {
        if (zones.containsKey(ZoneId.LandingLiMainBanner.getZoneIdAsString())){
            return zones.get(ZoneId.LandingLiMainBanner.getZoneIdAsString());
        }
        return zones.get(ZoneId.LandingNliMainBanner.getZoneIdAsString());
    }

    public Zone getMainZoneForLandscape() {
        if (zones.containsKey(ZoneId.LandingLiMainBannerLandscape.getZoneIdAsString())){
            return zones.get(ZoneId.LandingLiMainBannerLandscape.getZoneIdAsString());
        }
        return zones.get(ZoneId.LandingNliMainBannerLandscape.getZoneIdAsString());
    }

    public Zone getZone2() {
        if (zones.containsKey(ZoneId.LiMarketingTile2.getZoneIdAsString())){
            return zones.get(ZoneId.LiMarketingTile2.getZoneIdAsString());
        }
        return zones.get(ZoneId.NliMarketingTile2.getZoneIdAsString());
    }

    public Zone getZone1() {
        if (zones.containsKey(ZoneId.LiMarketingTile1.getZoneIdAsString())){
            return zones.get(ZoneId.LiMarketingTile1.getZoneIdAsString());
        }
        return zones.get(ZoneId.NliMarketingTile1.getZoneIdAsString());
    }

    /**
     * Has no fallback key; an absent migration banner gives null, the same result a plain get
     * would give.
     */
    public Zone getCustomerMigrationZone() {
        if (zones.containsKey(ZoneId.CustomerMigrationBanner.getZoneIdAsString())) {
            return zones.get(ZoneId.CustomerMigrationBanner.getZoneIdAsString());
        }
        return null;
    }
}
