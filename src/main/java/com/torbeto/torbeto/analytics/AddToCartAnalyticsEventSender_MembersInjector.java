/*
 * Dagger members injector for AddToCartAnalyticsEventSender. It holds one Provider per @Inject
 * field and, on injectMembers, writes a value from each provider straight into the instance's
 * fields. The sender's constructors call the app component's inject, which ends up here. Because
 * the sender's fields are set directly, they must stay non-private.
 */
package com.torbeto.torbeto.analytics;

import com.torbeto.torbeto.ab_testing.AbEventLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddToCartAnalyticsEventSender_MembersInjector
    implements MembersInjector<AddToCartAnalyticsEventSender> {
  /**
   * Providers are stored rather than values, so the lookup happens at injection time, not when the
   * injector is built.
   */
  private final Provider<AnalyticsUtils> mAnalyticsUtilsProvider;

  private final Provider<AbEventLogger> mAbEventLoggerProvider;

  public AddToCartAnalyticsEventSender_MembersInjector(
      Provider<AnalyticsUtils> mAnalyticsUtilsProvider,
      Provider<AbEventLogger> mAbEventLoggerProvider) {
    this.mAnalyticsUtilsProvider = mAnalyticsUtilsProvider;
    this.mAbEventLoggerProvider = mAbEventLoggerProvider;
  }

  @Override
  public void injectMembers(AddToCartAnalyticsEventSender instance) {
    // Rejects null before any provider is touched, so a failed call leaves no provider invoked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again. Whether the same object comes back depends on how the
    // binding is scoped in the component.
    instance.mAnalyticsUtils = mAnalyticsUtilsProvider.get();
    instance.mAbEventLogger = mAbEventLoggerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, used when wiring the component.
   */
  public static MembersInjector<AddToCartAnalyticsEventSender> create(
      Provider<AnalyticsUtils> mAnalyticsUtilsProvider,
      Provider<AbEventLogger> mAbEventLoggerProvider) {
    return new AddToCartAnalyticsEventSender_MembersInjector(
        mAnalyticsUtilsProvider, mAbEventLoggerProvider);
  }
}
