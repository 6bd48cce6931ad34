/*
 * Assigns the analytics helper and the previous-screen URI holder to a TrackableBaseFragment. The
 * stored supertype injector runs first, then the get result of each provider goes into the field
 * of that name. create is a static factory that only forwards its three arguments to the
 * constructor.
 */
package com.torbeto.torbeto.ui;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.TrackableScreenPrevUri;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector for TrackableBaseFragment: its analytics and previous-screen URI.
 */
public final class TrackableBaseFragment_MembersInjector
    implements MembersInjector<TrackableBaseFragment> {
  private final MembersInjector<TrackableBaseFragment> supertypeInjector;
  private final Provider<AnalyticsUtils> analyticsProvider;
  private final Provider<TrackableScreenPrevUri> mScreenPrevUriProvider;

  public TrackableBaseFragment_MembersInjector(
      MembersInjector<TrackableBaseFragment> supertypeInjector,
      Provider<AnalyticsUtils> analyticsProvider,
      Provider<TrackableScreenPrevUri> mScreenPrevUriProvider) {
    this.supertypeInjector = supertypeInjector;
    this.analyticsProvider = analyticsProvider;
    this.mScreenPrevUriProvider = mScreenPrevUriProvider;
  }

  @Override
  public void injectMembers(TrackableBaseFragment instance) {
    // A null instance is rejected with NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.analytics = analyticsProvider.get();
    // Each injection takes a new get from the provider, and the provider's scope decides whether
    // instances are shared.
    instance.mScreenPrevUri = mScreenPrevUriProvider.get();
  }

  public static MembersInjector<TrackableBaseFragment> create(
      MembersInjector<TrackableBaseFragment> supertypeInjector,
      Provider<AnalyticsUtils> analyticsProvider,
      Provider<TrackableScreenPrevUri> mScreenPrevUriProvider) {
    return new TrackableBaseFragment_MembersInjector(
        supertypeInjector, analyticsProvider, mScreenPrevUriProvider);
  }
}
