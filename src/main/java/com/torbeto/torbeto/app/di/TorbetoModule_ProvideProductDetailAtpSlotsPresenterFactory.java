/*
 * Supplies a ProductDetailAtpSlotsPresenter to Dagger; the module method takes no arguments, so
 * get() only calls provideProductDetailAtpSlotsPresenter and throws on null.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.usecases.product_details.ProductDetailAtpSlotsPresenter;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideProductDetailAtpSlotsPresenterFactory implements Factory<ProductDetailAtpSlotsPresenter> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideProductDetailAtpSlotsPresenterFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public ProductDetailAtpSlotsPresenter get() {
    // No instance is kept, so each injection site gets whatever the module returns on that call, a
    // fresh presenter if the module builds one each time.
    ProductDetailAtpSlotsPresenter provided = module.provideProductDetailAtpSlotsPresenter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ProductDetailAtpSlotsPresenter> create(TorbetoModule module) {
    return new TorbetoModule_ProvideProductDetailAtpSlotsPresenterFactory(module);
  }
}
