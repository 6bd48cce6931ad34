/*
 * Supplies the DisabledFeatures object to Dagger by calling the module's provideDisabledFeatures
 * on every get() and throwing NullPointerException when it returns null.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.config.models.DisabledFeatures;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideDisabledFeaturesFactory implements Factory<DisabledFeatures> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideDisabledFeaturesFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public DisabledFeatures get() {
    DisabledFeatures provided = module.provideDisabledFeatures();
    // Failing here keeps a null from reaching code that reads the features without a check.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DisabledFeatures> create(TorbetoModule module) {
    return new TorbetoModule_ProvideDisabledFeaturesFactory(module);
  }
}
