/*
 * Dagger factory for GATracker: each get call takes a Tracker from the provider and builds a new
 * GATracker, so whether instances are shared depends on how that binding is scoped.
 */
package com.torbeto.torbeto.analytics.google_analytics;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GATracker_Factory implements Factory<GATracker> {
  private final Provider<Tracker> trackerProvider;

  public GATracker_Factory(Provider<Tracker> trackerProvider) {
    this.trackerProvider = trackerProvider;
  }

  @Override
  public GATracker get() {
    return new GATracker(trackerProvider.get());
  }

  public static Factory<GATracker> create(Provider<Tracker> trackerProvider) {
    return new GATracker_Factory(trackerProvider);
  }
}
