/*
 * Supplies a ProductDetailKeyInformationPresenter to Dagger by calling the module's argument-free
 * provideProductDetailKeyInformationPresenter on every get().
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.usecases.product_details.ProductDetailKeyInformationPresenter;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideProductDetailKeyInformationPresenterFactory implements Factory<ProductDetailKeyInformationPresenter> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideProductDetailKeyInformationPresenterFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public ProductDetailKeyInformationPresenter get() {
    // Nothing is cached; whether two consumers share a presenter depends entirely on the module.
    ProductDetailKeyInformationPresenter provided = module.provideProductDetailKeyInformationPresenter();
    // A null result throws so that no consumer receives a missing presenter.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ProductDetailKeyInformationPresenter> create(TorbetoModule module) {
    return new TorbetoModule_ProvideProductDetailKeyInformationPresenterFactory(module);
  }
}
