/*
 * Builds LocalisedLinks for Dagger from a PreferredRegionStorage: get() takes the storage from its
 * provider, passes it to the module's provideLinks and throws on a null result.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.config.PreferredRegionStorage;
import com.torbeto.torbeto.config.models.LocalisedLinks;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TorbetoModule_ProvideLinksFactory implements Factory<LocalisedLinks> {
  private final TorbetoModule module;

  private final Provider<PreferredRegionStorage> storageProvider;

  public TorbetoModule_ProvideLinksFactory(
      TorbetoModule module,
      Provider<PreferredRegionStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public LocalisedLinks get() {
    // Storage is fetched on each get(), so links built later are computed from whatever storage
    // instance the provider returns then; nothing is cached here.
    LocalisedLinks provided = module.provideLinks(storageProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocalisedLinks> create(
      TorbetoModule module,
      Provider<PreferredRegionStorage> storageProvider) {
    return new TorbetoModule_ProvideLinksFactory(module, storageProvider);
  }
}
