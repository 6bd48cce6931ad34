/*
 * Adapts ApplicationModule.provideAnalyticsUtils to a Dagger Factory. Each get() pulls the Context
 * from its Provider, hands it to the module, and rejects a null result.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.torbeto.torbeto.analytics.AnalyticsUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAnalyticsUtilsFactory
    implements Factory<AnalyticsUtils> {
  private final ApplicationModule module;

  /**
   * Resolved inside get() rather than in the constructor, so the Context binding is looked up only
   * when an AnalyticsUtils is requested.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAnalyticsUtilsFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsUtils get() {
    // The module delegates to AnalyticsUtils.getInstance(context), so this factory creates nothing
    // itself.
    AnalyticsUtils utils = module.provideAnalyticsUtils(contextProvider.get());
    if (utils == null) {
      // A null from getInstance would break the non-@Nullable contract, so a NullPointerException
      // is thrown instead.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return utils;
  }

  public static Factory<AnalyticsUtils> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAnalyticsUtilsFactory(module, contextProvider);
  }
}
