// Plain stand-in for a Taplytics variable, which no registry serves; it contacts no server, so it
// always answers its default.
package com.taplytics.sdk;

public class TaplyticsVar<T> {
    private final T mDefaultValue;

    public TaplyticsVar(String name, T defaultValue) {
        mDefaultValue = defaultValue;
    }

    public T get() {
        return mDefaultValue;
    }
}
