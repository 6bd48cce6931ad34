/*
 * Each get() resolves one TorbetoApi2, hands it to the module's provideMemberVerifier and throws
 * NullPointerException if that returns null; the static create builds a factory from the same two
 * inputs.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.usecases.main_activity.MemberVerifier;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a MemberVerifier on top of the TorbetoApi2 supplied by the provider.
 */
public final class TorbetoModule_ProvideMemberVerifierFactory implements Factory<MemberVerifier> {
  private final TorbetoModule module;

  private final Provider<TorbetoApi2> apiProvider;

  public TorbetoModule_ProvideMemberVerifierFactory(
      TorbetoModule module,
      Provider<TorbetoApi2> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public MemberVerifier get() {
    // The API provider is asked on every call; how many TorbetoApi2 instances exist depends on
    // that provider, not on this factory.
    MemberVerifier provided = module.provideMemberVerifier(apiProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MemberVerifier> create(
      TorbetoModule module,
      Provider<TorbetoApi2> apiProvider) {
    return new TorbetoModule_ProvideMemberVerifierFactory(module, apiProvider);
  }
}
