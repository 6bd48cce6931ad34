/*
 * Jackson-bound settings for a region: customer service contacts, social links, supported locales,
 * alpha and prod domains and API URIs, phone data and currency. Both locale lookups scan the
 * locales list in order and return the first language match, so list order decides ties. Setters
 * let the alpha domain, alpha API URI and self-service URIs be replaced after loading.
 */
package com.torbeto.torbeto.config.models;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.torbeto.torbeto.config.deserializers.CurrencyDeserializer;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class Config {
    @JsonProperty
    private CustomerService customerService;
    /**
     * Starts empty, so the getter returns an empty list when the JSON omits the field.
     */
    @JsonProperty
    private final List<String> socialLinks = new ArrayList<>();
    /**
     * Order matters: both locale lookups return the first matching entry, and findLocaleForDevice
     * falls back to entry zero.
     */
    @JsonProperty
    private final List<Locale> locales = new ArrayList<>();
    @JsonProperty
    private String zendesk;
    @JsonProperty
    private String alphaDomain;
    @JsonProperty
    private String prodDomain;
    @JsonProperty
    private String prodApiUri;
    @JsonProperty
    private String alphaApiUri;
    @JsonProperty
    private String prodSelfServiceApiUri;
    @JsonProperty
    private String alphaSelfServiceApiUri;
    @JsonProperty
    private String callingCode;
    @JsonProperty
    private int phoneMaxLength;
    /**
     * Read with CurrencyDeserializer from a currency code string such as "EUR".
     */
    @JsonProperty
    @JsonDeserialize(using = CurrencyDeserializer.class)
    private Currency currency;

    public CustomerService getCustomerService() {
        return customerService;
    }

    public List<String> getSocialLinks() {
        return socialLinks;
    }

    public List<Locale> getLocales() {
        return locales;
    }

    public String getZendesk() {
        return zendesk;
    }

    public String getAlphaDomain() {
        return alphaDomain;
    }

    public void setAlphaDomain(String alphaDomain) {
        this.alphaDomain = alphaDomain;
    }

    public String getProdDomain() {
        return prodDomain;
    }

    /**
     * Returns the first locale whose language equals languageCode ignoring case, e.g. "EN" matches
     * en_GB; null when none does.
     */
    @Nullable
    public Locale findLocaleByLanguage(String languageCode) {
        for (Locale locale : locales) {
            if (locale.getLanguage().equalsIgnoreCase(languageCode)) {
                return locale;
            }
        }
        return null;
    }

    public String getProdApiUri() {
        return prodApiUri;
    }

    public String getAlphaApiUri() {
        return alphaApiUri;
    }

    public void setAlphaApiUri(String alphaApiUri) {
        this.alphaApiUri = alphaApiUri;
    }

    public String getProdSelfServiceApiUri() {
        return prodSelfServiceApiUri;
    }

    public void setProdSelfServiceApiUri(String prodSelfServiceApiUri) {
        this.prodSelfServiceApiUri = prodSelfServiceApiUri;
    }

    public String getAlphaSelfServiceApiUri() {
        return alphaSelfServiceApiUri;
    }

    public void setAlphaSelfServiceApiUri(String alphaSelfServiceApiUri) {
        this.alphaSelfServiceApiUri = alphaSelfServiceApiUri;
    }

    /**
     * Matches the device's default language against the configured locales; the fallback reads
     * index 0, so an empty list makes it throw IndexOutOfBoundsException.
     */
    public Locale findLocaleForDevice() {
        final String deviceLang = Locale.getDefault().getLanguage();
        final List<Locale> locales = this.getLocales();
        for (final Locale locale : locales) {
            if (locale.getLanguage().equalsIgnoreCase(deviceLang)) {
                return locale;
            }
        }
        //If not found, we fall back to the first locale
        return locales.get(0);
    }

    public String getCallingCode() {
        return callingCode;
    }

    public int getPhoneMaxLength() {
        return phoneMaxLength;
    }
}
