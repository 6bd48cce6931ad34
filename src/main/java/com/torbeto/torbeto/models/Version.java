/*
 * Carries the version string read from the version-check answer; VersionCheckParser creates one
 * only when a version was found.
 */
package com.torbeto.torbeto.models;

/**
 * The app version published in the store, as the version check reads it.
 */
public class Version extends BaseModel {
    private String currentVersion;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }
}
