// Plain stand-in for the value map of the Segment analytics fork, which no registry serves: a
// string-keyed map with typed reads.
package com.segment.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueMap extends LinkedHashMap<String, Object> {
    public ValueMap() {
    }

    public ValueMap(int initialCapacity) {
        super(initialCapacity);
    }

    public ValueMap(Map<String, Object> map) {
        super(map);
    }

    public ValueMap putValue(String key, Object value) {
        put(key, value);
        return this;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String key, int defaultValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Unlike Segment's getDouble, which parses numeric strings and takes a default, any non-Number
     * value here, even "9.99", gives 0.
     */
    double getDouble(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }
}
