package com.torbeto.torbeto.analytics;

import android.support.annotation.NonNull;

/**
 * This class keeps track of previous uri
 * that is required for all Controllers
 * that send Screen Events.
 *
 * The TrackableScreenPrevUri gives the prev uri to Controller
 * via the TrackableScreen interface.
 *
 * This Uri will then be added to the properties returned by
 * the controller via getScreenEventProperties.
 *
 * Use this only when you do not have access to the
 * prevUri in the Controller / EventBus
 */
public class TrackableScreenPrevUri {
  private String mPrevUri;

  public void setPrevUri(@NonNull String prevUri) {
    mPrevUri = prevUri;
  }

  /**
   * Reads without clearing, so later reads return the same uri.
   */
  public String peekPrevUri() {
    return mPrevUri;
  }

  /**
   * Returns the uri once and clears it; the next call returns null until setPrevUri runs again.
   */
  public String consumePrevUri() {
    String uri = mPrevUri;
    mPrevUri = null;
    return uri;
  }
}
