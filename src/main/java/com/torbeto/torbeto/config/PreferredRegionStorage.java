/*
 * Keeps the user's chosen region and language in SessionManager. It turns the stored region key
 * back into a Region and the stored language string back into a Locale.
 */
package com.torbeto.torbeto.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.config.models.AppConfigList;

import java.util.Locale;

public class PreferredRegionStorage {
    private final SessionManager mSessionManager;

    public PreferredRegionStorage(SessionManager sessionManager) {
        mSessionManager = sessionManager;
    }

    @Nullable
    public AppConfigList.Region getRegion() {
        // A new Region is built from the stored key on every call; null means no region is stored.
        if (mSessionManager.hasRegion()) {
            return new AppConfigList.Region(mSessionManager.getRegion());
        }

        return null;
    }

    public void setRegion(@NonNull AppConfigList.Region region) {
        mSessionManager.setRegion(region.getRegionKey());
    }

    public boolean isRegionSet() {
        return mSessionManager.hasRegion();
    }

    @Nullable
    public Locale getLocale() {
        String localeString = mSessionManager.getLanguage();

        if (localeString == null) {
            return null;
        }

        // Splits on underscore: "en" gives a language-only Locale, "en_GB" gives language and
        // country, and any third part is dropped.
        String[] split = localeString.split("_");

        if (split.length == 0) {
            return null;
        } else if (split.length == 1) {
            return new Locale(split[0]);
        } else {
            return new Locale(split[0], split[1]);
        }
    }

    public void setLocale(Locale locale) {
        mSessionManager.setLanguage(locale);
    }

    /**
     * Clears language and region together through a single SessionManager call.
     */
    public void clear() {
        mSessionManager.clearLanguageAndRegion();
    }
}
