/*
 * Ties each link in the app config to the key string it is stored under.
 */
package com.torbeto.torbeto.config.models;

/**
 * Keys of the per-locale links in the app config.
 */
public enum LinkKeys {
    Feedback("feedback"),
    LiveUpBanner("liveUpBanner"),
    LiveUpLogo("liveUpLogo"),
    Faq("faq"),
    TermsConditions("termsConditions"),
    PrivacyPolicy("privacyPolicy");

    /**
     * The config key. It differs from name() in the case of its first letter (Feedback against
     * feedback), so lookups must use getKey.
     */
    private final String mKey;

    LinkKeys(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }
}
