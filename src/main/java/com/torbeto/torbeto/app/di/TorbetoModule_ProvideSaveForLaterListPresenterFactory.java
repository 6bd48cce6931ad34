/*
 * Builds a SaveForLaterListPresenter for Dagger from a SaveForLaterListDataSource and an Otto Bus;
 * get() resolves both, calls the module's provideSaveForLaterListPresenter and throws on null.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.datasources.SaveForLaterListDataSource;
import com.torbeto.torbeto.usecases.saveforlater.SaveForLaterListPresenter;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TorbetoModule_ProvideSaveForLaterListPresenterFactory implements Factory<SaveForLaterListPresenter> {
  private final TorbetoModule module;

  private final Provider<SaveForLaterListDataSource> dataSourceProvider;

  private final Provider<Bus> busProvider;

  public TorbetoModule_ProvideSaveForLaterListPresenterFactory(
      TorbetoModule module,
      Provider<SaveForLaterListDataSource> dataSourceProvider,
      Provider<Bus> busProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
    this.busProvider = busProvider;
  }

  @Override
  public SaveForLaterListPresenter get() {
    // The data source is resolved before the bus because arguments evaluate left to right. Both
    // are fetched anew on each call, so whether this presenter shares them with others taking the
    // same types depends on how those providers are bound.
    SaveForLaterListPresenter provided = module.provideSaveForLaterListPresenter(dataSourceProvider.get(), busProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SaveForLaterListPresenter> create(
      TorbetoModule module,
      Provider<SaveForLaterListDataSource> dataSourceProvider,
      Provider<Bus> busProvider) {
    return new TorbetoModule_ProvideSaveForLaterListPresenterFactory(module, dataSourceProvider, busProvider);
  }
}
