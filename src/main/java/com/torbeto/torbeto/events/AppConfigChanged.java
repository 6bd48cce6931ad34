/*
 * Carries a single AppConfig, set once in the constructor, to whoever receives the event.
 */
package com.torbeto.torbeto.events;

import com.torbeto.torbeto.config.models.AppConfig;

public class AppConfigChanged {
    private final AppConfig config;

    public AppConfigChanged(AppConfig config) {
        this.config = config;
    }

    public AppConfig getConfig() {
        return config;
    }
}
