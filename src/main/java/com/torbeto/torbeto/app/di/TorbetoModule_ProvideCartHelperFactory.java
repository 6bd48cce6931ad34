/*
 * Builds a CartHelper for Dagger from a TorbetoApi and an AnalyticsUtils: get() pulls one instance
 * from each provider, passes both to the module's provideCartHelper and rejects a null result.
 * Nothing is cached, so each get() repeats the whole chain.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TorbetoModule_ProvideCartHelperFactory implements Factory<CartHelper> {
  private final TorbetoModule module;

  private final Provider<TorbetoApi> apiProvider;

  private final Provider<AnalyticsUtils> analyticsUtilsProvider;

  public TorbetoModule_ProvideCartHelperFactory(
      TorbetoModule module,
      Provider<TorbetoApi> apiProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.analyticsUtilsProvider = analyticsUtilsProvider;
  }

  @Override
  public CartHelper get() {
    // Java evaluates the arguments left to right, so the API provider is asked first; if it
    // throws, the analytics provider and the module are never reached.
    CartHelper provided =
        module.provideCartHelper(apiProvider.get(), analyticsUtilsProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CartHelper> create(
      TorbetoModule module,
      Provider<TorbetoApi> apiProvider,
      Provider<AnalyticsUtils> analyticsUtilsProvider) {
    return new TorbetoModule_ProvideCartHelperFactory(
        module, apiProvider, analyticsUtilsProvider);
  }
}
