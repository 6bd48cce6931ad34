/*
 * Gathers AppConfig objects from a JSON object whose field names are region codes, in the order
 * Jackson reports them, and looks them up by country code or by region.
 */
package com.torbeto.torbeto.config.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.ArrayList;
import java.util.List;

public class AppConfigList {
    private final List<AppConfig> mConfigs = new ArrayList<>();

    /**
     * Jackson calls this for each top-level field; e.g. {"uk": {...}} adds an AppConfig whose
     * region is Region("uk").
     */
    @JsonAnySetter
    public void setConfig(String regionCode, AppConfig config) {
        config.setRegion(new Region(regionCode));
        mConfigs.add(config);
    }

    public List<AppConfig> getConfigs() {
        return mConfigs;
    }

    /**
     * Returns the first config whose countryCode matches ignoring case, or null when none does.
     */
    @Nullable
    public AppConfig findConfigByCountryCode(String countryCode) {
        for (AppConfig config : mConfigs) {
            if (countryCode.equalsIgnoreCase(config.getCountryCode())) {
                return config;
            }
        }
        return null;
    }

    /**
     * Unlike the country lookup, this throws IllegalStateException naming the key when no region
     * matches.
     */
    public AppConfig findConfigByRegion(Region region) {
        for (AppConfig config : mConfigs) {
            if (config.getRegion().equals(region)) {
                return config;
            }
        }
        throw new IllegalStateException("Region (" + region.getRegionKey() + ") not found in config");
    }

    /**
     * Wraps a region key; equals compares keys ignoring case.
     */
    public static class Region {
        private final String mRegionKey;

        public Region(@NonNull String regionKey) {
            mRegionKey = regionKey;
        }

        public String getRegionKey() {
            return mRegionKey;
        }

        @Override
        public int hashCode() {
            return mRegionKey.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Region) {
                return ((Region) o).getRegionKey().equalsIgnoreCase(mRegionKey);
            }
            return false;
        }
    }
}
