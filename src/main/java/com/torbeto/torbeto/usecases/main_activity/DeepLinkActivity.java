package com.torbeto.torbeto.usecases.main_activity;

import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Implemented by screens that can take a deep link while they are already showing.
 */
public interface DeepLinkActivity {

  /**
   * Handles a deep link delivered to a screen that is already open.
   *
   * @param intent the intent carrying the deep link
   */
  void triggerInAppDeepLink(@NonNull Intent intent);

}
