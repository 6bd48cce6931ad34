/*
 * Carries a whole AppConfigList; the constructor parameter and the getter are both marked
 * @NonNull, and the reference is fixed at construction.
 */
package com.torbeto.torbeto.events;

import android.support.annotation.NonNull;

import com.torbeto.torbeto.config.models.AppConfigList;

public class AppConfigLoaded {
    private final AppConfigList config;

    public AppConfigLoaded(@NonNull AppConfigList config) {
        this.config = config;
    }

    @NonNull
    public AppConfigList getConfigList() {
        return config;
    }
}
