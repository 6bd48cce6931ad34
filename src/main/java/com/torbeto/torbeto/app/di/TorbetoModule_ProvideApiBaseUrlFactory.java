/*
 * Wraps TorbetoModule.provideApiBaseUrl as a Dagger Factory, so the @Named("apiUrl") string can be
 * requested like any other binding.
 */
package com.torbeto.torbeto.app.di;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideApiBaseUrlFactory implements Factory<String> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideApiBaseUrlFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // Each get() calls the module again; a null URI from the config fails below with a
    // NullPointerException.
    String provided = module.provideApiBaseUrl();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(TorbetoModule module) {
    return new TorbetoModule_ProvideApiBaseUrlFactory(module);
  }
}
