/*
 * Names each feature a region can switch off, and getName returns the string to match against the
 * config's disabled names.
 */
package com.torbeto.torbeto.models;

/**
 * Features a region can turn off through the config's disabledFeatures names.
 */
public enum Feature {
    /**
     * The only constant; getName returns "marketplace" for it.
     */
    Marketplace("marketplace");

    private final String mName;

    Feature(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
