/*
 * Supplies the self-service API base URL string to Dagger by calling the module's
 * provideSelfServiceApiBaseUrl on each get().
 */
package com.torbeto.torbeto.app.di;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideSelfServiceApiBaseUrlFactory implements Factory<String> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideSelfServiceApiBaseUrlFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    String provided = module.provideSelfServiceApiBaseUrl();
    // A null URL throws here, during injection, instead of being handed out as an ordinary String
    // binding.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(TorbetoModule module) {
    return new TorbetoModule_ProvideSelfServiceApiBaseUrlFactory(module);
  }
}
