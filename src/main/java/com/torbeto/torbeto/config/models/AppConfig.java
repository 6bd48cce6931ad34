/*
 * Holds one region's settings as Jackson reads them from config JSON: link tables keyed by Locale,
 * a nested Config, address rules, phone data, a site id and disabled features. The region is not a
 * JSON property; AppConfigList sets it after each object is read. equals compares regionName
 * ignoring case, and getId derives from siteId.
 */
package com.torbeto.torbeto.config.models;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.torbeto.torbeto.config.deserializers.LocaleAsKeyDeserializer;
import com.torbeto.torbeto.models.UniqueModel;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppConfig implements UniqueModel {
    /**
     * LocaleAsKeyDeserializer turns each key such as "en-GB" into a Locale; each value maps a link
     * key to a string.
     */
    @JsonProperty
    @JsonDeserialize(keyUsing = LocaleAsKeyDeserializer.class)
    @JsonIgnoreProperties(value = {"categoryMenu"})
    private Map<Locale, Map<String, String>> links;
    @JsonProperty
    private Config config;
    @JsonProperty
    private RequiredAddressFields requiredAddressFields;
    @JsonProperty
    private String regionName;
    private AppConfigList.Region region;
    @JsonProperty
    private String countryCode;
    @JsonProperty
    private String callingCode;
    @JsonProperty
    private int phoneMaxLength;
    @JsonProperty
    private String siteId;
    /**
     * Filled only through setDisabledFeatures, which wraps the JSON string list.
     */
    private DisabledFeatures disabledFeatures;

    public Config getConfig() {
        return config;
    }

    /**
     * The lookup needs an equal Locale key, so asking with "en" does not find an "en-GB" entry.
     */
    public LocalisedLinks getLocalisedLinks(Locale locale) {
        return new LocalisedLinks(links.get(locale));
    }

    public RequiredAddressFields getRequiredAddressFields() {
        return requiredAddressFields;
    }

    public String getRegionName() {
        return regionName;
    }

    public AppConfigList.Region getRegion() {
        return region;
    }

    /**
     * Package-private; AppConfigList calls it while collecting configs.
     */
    void setRegion(AppConfigList.Region region) {
        this.region = region;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AppConfig) {
            return ((AppConfig) o).getRegionName().equalsIgnoreCase(getRegionName());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return regionName.hashCode();
    }

    public String getCountryCode() {
        return countryCode;
    }

    @NonNull
    public String getCallingCode() {
        return callingCode == null ? "" : callingCode;
    }

    public int getPhoneMaxLength() {
        return phoneMaxLength;
    }

    public String getSiteId() {
        return siteId;
    }

    public DisabledFeatures getDisabledFeatures() {
        return disabledFeatures;
    }

    /**
     * Jackson routes the "disabledFeatures" array here, and its strings are copied into a new
     * DisabledFeatures.
     */
    @JsonSetter("disabledFeatures")
    public void setDisabledFeatures(List<String> disabledFeatures) {
        this.disabledFeatures = new DisabledFeatures(disabledFeatures);
    }

    /**
     * The id is the hash of siteId, so two configs with the same siteId share an id.
     */
    @Override
    public long getId() {
        return siteId.hashCode();
    }
}
