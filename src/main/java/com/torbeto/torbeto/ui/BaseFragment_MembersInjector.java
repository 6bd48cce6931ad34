/*
 * Fills BaseFragment's injected fields on an instance that already exists. The constructor, or the
 * static create factory that calls it, stores one Provider per field plus the injector for the
 * Fragment supertype. injectMembers later pulls one value from each provider and assigns it
 * straight to the protected field of the same name.
 */
package com.torbeto.torbeto.ui;

import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;
import com.torbeto.torbeto.ab_testing.AbEventLogger;
import com.torbeto.torbeto.ab_testing.AbTool;
import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.analytics.TrackableScreenPrevUri;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector for BaseFragment. It fills the injected fields of an existing instance.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  /**
   * Handles whatever Fragment itself needs before the BaseFragment fields are set.
   */
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<TorbetoApi> mTorbetoApiProvider;
  private final Provider<TorbetoApi2> torbetoApi2Provider;
  private final Provider<NetworkUtils> mNetworkUtilsProvider;
  private final Provider<Bus> mEventBusProvider;
  private final Provider<AbTool> mAbToolProvider;
  private final Provider<AbEventLogger> mAbEventLoggerProvider;
  private final Provider<AnalyticsUtils> mAnalyticsProvider;
  private final Provider<TrackableScreenPrevUri> mScreenPrevUriProvider;

  /**
   * The argument order follows the field order in BaseFragment and must stay in step with create,
   * which passes its arguments through unchanged.
   */
  public BaseFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<TorbetoApi2> torbetoApi2Provider,
      Provider<NetworkUtils> mNetworkUtilsProvider,
      Provider<Bus> mEventBusProvider,
      Provider<AbTool> mAbToolProvider,
      Provider<AbEventLogger> mAbEventLoggerProvider,
      Provider<AnalyticsUtils> mAnalyticsProvider,
      Provider<TrackableScreenPrevUri> mScreenPrevUriProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mTorbetoApiProvider = mTorbetoApiProvider;
    this.torbetoApi2Provider = torbetoApi2Provider;
    this.mNetworkUtilsProvider = mNetworkUtilsProvider;
    this.mEventBusProvider = mEventBusProvider;
    this.mAbToolProvider = mAbToolProvider;
    this.mAbEventLoggerProvider = mAbEventLoggerProvider;
    this.mAnalyticsProvider = mAnalyticsProvider;
    this.mScreenPrevUriProvider = mScreenPrevUriProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // A null instance fails at once with NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members go first, then each field of BaseFragment in declaration order.
    supertypeInjector.injectMembers(instance);
    // Each field gets its own get call on its provider, so whether fragments share an instance
    // depends on how that provider is scoped.
    instance.mTorbetoApi = mTorbetoApiProvider.get();
    instance.torbetoApi2 = torbetoApi2Provider.get();
    instance.mNetworkUtils = mNetworkUtilsProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mAbTool = mAbToolProvider.get();
    instance.mAbEventLogger = mAbEventLoggerProvider.get();
    instance.mAnalytics = mAnalyticsProvider.get();
    instance.mScreenPrevUri = mScreenPrevUriProvider.get();
  }

  /**
   * Static factory that returns a new injector for the given providers and adds no caching.
   */
  public static MembersInjector<BaseFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<TorbetoApi2> torbetoApi2Provider,
      Provider<NetworkUtils> mNetworkUtilsProvider,
      Provider<Bus> mEventBusProvider,
      Provider<AbTool> mAbToolProvider,
      Provider<AbEventLogger> mAbEventLoggerProvider,
      Provider<AnalyticsUtils> mAnalyticsProvider,
      Provider<TrackableScreenPrevUri> mScreenPrevUriProvider) {
    return new BaseFragment_MembersInjector(
        supertypeInjector,
        mTorbetoApiProvider,
        torbetoApi2Provider,
        mNetworkUtilsProvider,
        mEventBusProvider,
        mAbToolProvider,
        mAbEventLoggerProvider,
        mAnalyticsProvider,
        mScreenPrevUriProvider);
  }
}
