/*
 * Supplies a ProductSharer by passing an AnalyticsUtils from utilsProvider to
 * ApplicationModule.provideProductSharer on every get call.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.analytics.AnalyticsUtils;
import com.torbeto.torbeto.usecases.product_details.ProductSharer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideProductSharerFactory implements Factory<ProductSharer> {
  private final ApplicationModule module;
  private final Provider<AnalyticsUtils> utilsProvider;

  public ApplicationModule_ProvideProductSharerFactory(ApplicationModule module, Provider<AnalyticsUtils> utilsProvider) {
    this.module = module;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Nothing is kept between calls: each get asks utilsProvider again and calls the module again.
   */
  @Override
  public ProductSharer get() {
    ProductSharer provided = module.provideProductSharer(utilsProvider.get());
    // A null result is rejected here with NullPointerException, since the provides method is not
    // marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ProductSharer> create(ApplicationModule module, Provider<AnalyticsUtils> utilsProvider) {
    return new ApplicationModule_ProvideProductSharerFactory(module, utilsProvider);
  }
}
