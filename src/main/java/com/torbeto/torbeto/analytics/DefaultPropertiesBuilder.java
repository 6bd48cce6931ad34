package com.torbeto.torbeto.analytics;

import com.segment.analytics.Properties;

/**
 * Use this class to build the default properties of an event.
 * This is to match with the suggested naming scheme of Google's GA.
 *
 * Preferably the following fields are to be provided:
 * 1. Category
 * 2. Action
 * 3. Value
 *
 * See reference: https://developers.google.com/analytics/devguides/collection/android/v4/events
 */
class DefaultPropertiesBuilder {
  private static final String CATEGORY = "category";
  private static final String ACTION = "action";
  private static final String VALUE = "value";
  private static final String LABEL = "label";

  private final Properties mProperties = new Properties();

  protected void putProperty(String key, String value) {
    mProperties.put(key, value);
  }

  public DefaultPropertiesBuilder addCategory(String category) {
    putString(category, CATEGORY);
    return this;
  }

  /**
   * The first parameter is the value and the second is the key; a null value is skipped, so its
   * key is never written.
   */
  private void putString(String category, String value) {
    if (category != null) {
      mProperties.putValue(value, category);
    }
  }

  public DefaultPropertiesBuilder addAction(String action) {
    putString(action, ACTION);
    return this;
  }

  public DefaultPropertiesBuilder addValue(long val) {
    // The value is always written, zero included.
    mProperties.putValue(VALUE, val);
    return this;
  }

  public DefaultPropertiesBuilder addLabel(String label) {
    putString(label, LABEL);
    return this;
  }

  public Properties build() {
    // Copies into a new Properties and clears the builder, so the builder can be reused and later
    // adds do not change the result.
    Properties properties = new Properties(mProperties.size());
    properties.putAll(mProperties);
    mProperties.clear();
    return properties;
  }
}
