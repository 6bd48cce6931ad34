/*
 * Supplies a FirebaseRemoteConfig by calling the no-argument
 * FeatureFlagModule.providesFirebaseRemoteConfig.
 */
package com.torbeto.torbeto.app.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;

public final class FeatureFlagModule_ProvidesFirebaseRemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  private final FeatureFlagModule module;

  public FeatureFlagModule_ProvidesFirebaseRemoteConfigFactory(FeatureFlagModule module) {
    this.module = module;
  }

  /**
   * The module is called on every get; this class holds no instance.
   */
  @Override
  public FirebaseRemoteConfig get() {
    FirebaseRemoteConfig provided = module.providesFirebaseRemoteConfig();
    // A null config throws NullPointerException instead of being returned.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns a new factory around the given module.
   */
  public static Factory<FirebaseRemoteConfig> create(FeatureFlagModule module) {
    return new FeatureFlagModule_ProvidesFirebaseRemoteConfigFactory(module);
  }
}
