/*
 * Collects string properties one at a time and hands them out as a new Properties object.
 */
package com.torbeto.torbeto.analytics.clickstream;

import com.segment.analytics.Properties;

class ClickstreamPropertiesBuilder {
    private final Properties mProperties;

    public ClickstreamPropertiesBuilder() {
        mProperties = new Properties();
    }

    void putProperty(String key, String value) {
        mProperties.put(key, value);
    }

    /**
     * Copies the collected entries and then clears the builder, so each build starts a fresh
     * batch.
     */
    public Properties build() {
        Properties properties = new Properties(mProperties.size());
        properties.putAll(mProperties);
        mProperties.clear();
        return properties;
    }
}
