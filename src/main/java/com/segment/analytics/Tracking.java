package com.segment.analytics;

import java.util.Map;

class Tracking extends ValueMap {
  // Default keys
  private static final String TRACKING_ID_KEY = "id";
  private static final String TRACKING_TYPE_KEY = "type";
  private static final String TRACKING_SESSION_KEY = "session";
  private static final String TRACKING_ID_REFERRER = "referralUrl";

  private static final String USER_AD_TRACKING_ENABLED_KEY = "adTrackingEnabled";

  Tracking() {
  }

  private Tracking(Map<String, Object> map) {
    super(map);
  }

  /** Add a session identifier.
   * @param session A session identifier.
   */
  void putSession(String session) {
    put(TRACKING_SESSION_KEY, session);
  }

  /** Add an advertising identifier and if the tracking is enabled to the tracking object.
   *
   * @param advertisingId the advertising id.
   * @param adTrackingEnabled if the ad tracking is enabled.
   */
  void putAdvertisingInfo(String advertisingId, boolean adTrackingEnabled) {
    // Overwrites any consumer id and its type, since both share the id and type keys.
    put(TRACKING_ID_KEY, advertisingId);
    put(TRACKING_TYPE_KEY, "advertisingId");
    put(USER_AD_TRACKING_ENABLED_KEY, adTrackingEnabled);
  }

  /**
   * Sets the consumer id only if no id has been set yet.
   *
   * @param consumerId used as a unique identifier to a consumer.
   */
  public void putConsumerId(String consumerId) {
    // Once an advertising id is stored under the same key, a consumer id never replaces it, and
    // the type stays "advertisingId".
    if (getString(TRACKING_ID_KEY) == null) {
      put(TRACKING_ID_KEY, consumerId);
      put(TRACKING_TYPE_KEY, "apiConsumerId");
    }
  }

  /** Add a referrer property.
   *
   * @param referrer info about where you got the referrer.
   */
  public void putReferrer(String referrer) {
    put(TRACKING_ID_REFERRER, referrer);
  }
}
