package com.torbeto.torbeto.analytics;

import android.view.View;

import com.segment.analytics.Properties;

/**
 * Interface to enable a screen to send analytics event.
 */
public interface TrackableScreen {
  /**
   * The screen name and properties that are sent with this screen's analytics event.
   */
  String getAnalyticsScreenName();
  Properties getScreenEventProperties();
  View getRootView();
}
