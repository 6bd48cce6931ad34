/*
 * Builds a SaveForLaterListDataSource for Dagger from four inputs: a TorbetoApi, an Otto Bus, a
 * CartHelper and a ListCollectionItems. Each get() resolves all four from their providers, passes
 * them to the module's provideSaveForLaterListDataSource and throws if the result is null. The
 * CartHelper and ListCollectionItems inputs have the same types that the CartHelper and
 * SaveForLaterList factories in this package produce.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.datasources.SaveForLaterListDataSource;
import com.torbeto.torbeto.models.ListCollectionItems;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TorbetoModule_ProvideSaveForLaterListDataSourceFactory implements Factory<SaveForLaterListDataSource> {
  private final TorbetoModule module;

  private final Provider<TorbetoApi> torbetoApiProvider;

  private final Provider<Bus> busProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<ListCollectionItems> saveForLaterListProvider;

  public TorbetoModule_ProvideSaveForLaterListDataSourceFactory(
      TorbetoModule module,
      Provider<TorbetoApi> torbetoApiProvider,
      Provider<Bus> busProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ListCollectionItems> saveForLaterListProvider) {
    this.module = module;
    this.torbetoApiProvider = torbetoApiProvider;
    this.busProvider = busProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.saveForLaterListProvider = saveForLaterListProvider;
  }

  @Override
  public SaveForLaterListDataSource get() {
    // Providers are called in argument order: API, bus, cart helper, list. If one throws, the
    // later ones and the module are skipped, and since nothing is cached, each get() rebuilds the
    // whole chain.
    SaveForLaterListDataSource provided = module.provideSaveForLaterListDataSource(torbetoApiProvider.get(), busProvider.get(), cartHelperProvider.get(), saveForLaterListProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SaveForLaterListDataSource> create(
      TorbetoModule module,
      Provider<TorbetoApi> torbetoApiProvider,
      Provider<Bus> busProvider,
      Provider<CartHelper> cartHelperProvider,
      Provider<ListCollectionItems> saveForLaterListProvider) {
    return new TorbetoModule_ProvideSaveForLaterListDataSourceFactory(module, torbetoApiProvider, busProvider, cartHelperProvider, saveForLaterListProvider);
  }
}
