/*
 * Callback pair through which ZoneLoader reports either the parsed zones or a load failure.
 */
package com.torbeto.torbeto.usecases.browsing.golden_media;

public interface ZoneLoadedListener {
    void onZonesLoaded(GoldenMediaZones zones);
    void onZoneLoadError();
}
