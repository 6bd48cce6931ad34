/*
 * Supplies NetworkUtils by calling NetworkModule.provideNetworkUtils, which returns
 * NetworkUtils.getInstance, so no inputs are needed.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.utils.NetworkUtils;

import dagger.internal.Factory;

public final class NetworkModule_ProvideNetworkUtilsFactory implements Factory<NetworkUtils> {
  private final NetworkModule module;

  public NetworkModule_ProvideNetworkUtilsFactory(NetworkModule module) {
    this.module = module;
  }

  /**
   * Calls the module on every get and stores nothing itself.
   */
  @Override
  public NetworkUtils get() {
    NetworkUtils provided = module.provideNetworkUtils();
    // A null from getInstance surfaces here as NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<NetworkUtils> create(NetworkModule module) {
    return new NetworkModule_ProvideNetworkUtilsFactory(module);
  }
}
