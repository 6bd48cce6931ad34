/*
 * Builds a SaveForLaterCalloutPresenter for Dagger from a SaveForLaterListDataSource and an Otto
 * Bus: get() pulls one of each from its provider, passes them to the module's
 * provideSaveForLaterCalloutPresenter and throws if the module returns null.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.datasources.SaveForLaterListDataSource;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterCalloutPresenter;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TorbetoModule_ProvideSaveForLaterCalloutPresenterFactory implements Factory<SaveForLaterCalloutPresenter> {
  private final TorbetoModule module;

  private final Provider<SaveForLaterListDataSource> dataSourceProvider;

  private final Provider<Bus> busProvider;

  public TorbetoModule_ProvideSaveForLaterCalloutPresenterFactory(
      TorbetoModule module,
      Provider<SaveForLaterListDataSource> dataSourceProvider,
      Provider<Bus> busProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SaveForLaterCalloutPresenter get() {
    // Arguments are evaluated left to right, so the data source is resolved before the bus; a
    // failure building the data source stops the call before the bus is touched. Both are resolved
    // again on every get().
    SaveForLaterCalloutPresenter provided = module.provideSaveForLaterCalloutPresenter(dataSourceProvider.get(), busProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SaveForLaterCalloutPresenter> create(
      TorbetoModule module,
      Provider<SaveForLaterListDataSource> dataSourceProvider,
      Provider<Bus> busProvider) {
    return new TorbetoModule_ProvideSaveForLaterCalloutPresenterFactory(module, dataSourceProvider, busProvider);
  }
}
