/*
 * Hands Dagger the API endpoint string: every get() calls the module's provideApiEndpoint afresh
 * and refuses a null answer, so consumers only ever receive a non-null String.
 */
package com.torbeto.torbeto.app.di;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideApiEndpointFactory implements Factory<String> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideApiEndpointFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    String provided = module.provideApiEndpoint();
    // A null fails here, during injection, rather than reaching a consumer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(TorbetoModule module) {
    return new TorbetoModule_ProvideApiEndpointFactory(module);
  }
}
