/*
 * Supplies a FeatureFlag by passing a FirebaseRemoteConfig from its provider to
 * FeatureFlagModule.providesFeatureFlag. The remote config is obtained only when get runs, not at
 * construction, so building this factory does not touch Firebase.
 */
package com.torbeto.torbeto.app.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torbeto.torbeto.app.FeatureFlag;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureFlagModule_ProvidesFeatureFlagFactory implements Factory<FeatureFlag> {
  private final FeatureFlagModule module;
  private final Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

  public FeatureFlagModule_ProvidesFeatureFlagFactory(FeatureFlagModule module, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    this.module = module;
    this.firebaseRemoteConfigProvider = firebaseRemoteConfigProvider;
  }

  /**
   * Asks the provider for the remote config each time, then calls the module; nothing is cached.
   */
  @Override
  public FeatureFlag get() {
    FeatureFlag provided = module.providesFeatureFlag(firebaseRemoteConfigProvider.get());
    // Null from the module is turned into a NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<FeatureFlag> create(FeatureFlagModule module, Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider) {
    return new FeatureFlagModule_ProvidesFeatureFlagFactory(module, firebaseRemoteConfigProvider);
  }
}
