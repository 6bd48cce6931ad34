/*
 * Adapts ApplicationModule.provideAnalyticsIntegration to a Dagger Factory by resolving the
 * Context it needs from a Provider. The Context is fetched on each get() call, passed to the
 * module, and the result is checked for null before it is returned.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.torbeto.torbeto.analytics.apps_flyer.AnalyticsIntegration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAnalyticsIntegrationFactory
    implements Factory<AnalyticsIntegration> {
  private final ApplicationModule module;

  /**
   * Held as a Provider rather than a Context, so that resolving the Context waits until get() is
   * called.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAnalyticsIntegrationFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsIntegration get() {
    // With Context bound to the application, this passes the same application object each time.
    // The module then picks the real or fake integration.
    AnalyticsIntegration integration = module.provideAnalyticsIntegration(contextProvider.get());
    if (integration == null) {
      // The binding is not @Nullable, so a null integration throws a NullPointerException here.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return integration;
  }

  public static Factory<AnalyticsIntegration> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAnalyticsIntegrationFactory(module, contextProvider);
  }
}
