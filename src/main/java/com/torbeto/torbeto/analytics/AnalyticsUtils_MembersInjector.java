/*
 * Dagger members injector for AnalyticsUtils, filling its five @Inject fields from providers. The
 * constructor and create() only store the providers. Nothing is resolved until injectMembers runs,
 * and then each provider's get() result is written directly into the matching field. These are the
 * session manager, the AppsFlyer integration, the API endpoint string, the GA tracker and the
 * error tracker.
 */
package com.torbeto.torbeto.analytics;

import com.torbeto.torbeto.analytics.apps_flyer.AnalyticsIntegration;
import com.torbeto.torbeto.analytics.error_analytic.ErrorTracker;
import com.torbeto.torbeto.analytics.google_analytics.GATracker;
import com.torbeto.torbeto.app.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnalyticsUtils_MembersInjector implements MembersInjector<AnalyticsUtils> {
  private final Provider<SessionManager> mSessionManagerProvider;

  /**
   * Supplies the AnalyticsIntegration value that is written into the field named mAppFlyer.
   */
  private final Provider<AnalyticsIntegration> mAppFlyerProvider;

  /**
   * The endpoint is bound as a plain String and is stored in mApiEndpoint, which
   * TorbetoConnectionFactory takes as its upload url.
   */
  private final Provider<String> mApiEndpointProvider;

  private final Provider<GATracker> mGATrackerProvider;

  private final Provider<ErrorTracker> mErrorTrackerProvider;

  /**
   * The parameter order is the order create() passes them in, so both must list the providers
   * identically.
   */
  public AnalyticsUtils_MembersInjector(
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsIntegration> mAppFlyerProvider,
      Provider<String> mApiEndpointProvider,
      Provider<GATracker> mGATrackerProvider,
      Provider<ErrorTracker> mErrorTrackerProvider) {
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAppFlyerProvider = mAppFlyerProvider;
    this.mApiEndpointProvider = mApiEndpointProvider;
    this.mGATrackerProvider = mGATrackerProvider;
    this.mErrorTrackerProvider = mErrorTrackerProvider;
  }

  @Override
  public void injectMembers(AnalyticsUtils instance) {
    // The null check comes first, so no provider is asked for a value when the target is missing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are called in declaration order each time. A provider that throws leaves the
    // earlier fields set and the later ones untouched.
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mAppFlyer = mAppFlyerProvider.get();
    // The only binding here resolved by the plain type String, so it takes whatever String the
    // component binds for this field.
    instance.mApiEndpoint = mApiEndpointProvider.get();
    instance.mGATracker = mGATrackerProvider.get();
    instance.mErrorTracker = mErrorTrackerProvider.get();
  }

  /**
   * Static factory with the same arguments as the constructor, used by the component to obtain the
   * injector.
   */
  public static MembersInjector<AnalyticsUtils> create(
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AnalyticsIntegration> mAppFlyerProvider,
      Provider<String> mApiEndpointProvider,
      Provider<GATracker> mGATrackerProvider,
      Provider<ErrorTracker> mErrorTrackerProvider) {
    return new AnalyticsUtils_MembersInjector(
        mSessionManagerProvider,
        mAppFlyerProvider,
        mApiEndpointProvider,
        mGATrackerProvider,
        mErrorTrackerProvider);
  }
}
