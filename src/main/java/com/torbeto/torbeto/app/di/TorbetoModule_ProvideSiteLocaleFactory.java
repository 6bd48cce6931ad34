/*
 * Supplies the site Locale to Dagger: each get fetches PreferredRegionStorage from its provider
 * and hands it to the module's locale method, and a null Locale from the module is rejected with
 * NullPointerException.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.config.PreferredRegionStorage;

import dagger.internal.Factory;

import java.util.Locale;

import javax.inject.Provider;

public final class TorbetoModule_ProvideSiteLocaleFactory implements Factory<Locale> {
  private final TorbetoModule module;
  private final Provider<PreferredRegionStorage> storageProvider;

  public TorbetoModule_ProvideSiteLocaleFactory(
      TorbetoModule module,
      Provider<PreferredRegionStorage> storageProvider) {
    this.module = module;
    this.storageProvider = storageProvider;
  }

  @Override
  public Locale get() {
    // The storage is pulled from the provider on every call rather than at construction, so how
    // many storage instances exist depends on that provider.
    Locale provided = module.provideSiteLocale(storageProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Locale> create(
      TorbetoModule module,
      Provider<PreferredRegionStorage> storageProvider) {
    return new TorbetoModule_ProvideSiteLocaleFactory(module, storageProvider);
  }
}
