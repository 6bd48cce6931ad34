/*
 * Supplies the ZoneLoader that GoldenMediaModule binds as EmergencyNotification, passing a Context
 * from contextProvider to provideEmergencyZoneLoader.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoldenMediaModule_ProvideEmergencyZoneLoaderFactory implements Factory<ZoneLoader> {
  private final GoldenMediaModule module;
  private final Provider<Context> contextProvider;

  public GoldenMediaModule_ProvideEmergencyZoneLoaderFactory(GoldenMediaModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Each get fetches the Context again and asks the module for a fresh loader; nothing is cached.
   */
  @Override
  public ZoneLoader get() {
    ZoneLoader provided = module.provideEmergencyZoneLoader(contextProvider.get());
    // Throws NullPointerException if the module returns null, since that method is not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Shorthand for the constructor.
   */
  public static Factory<ZoneLoader> create(GoldenMediaModule module, Provider<Context> contextProvider) {
    return new GoldenMediaModule_ProvideEmergencyZoneLoaderFactory(module, contextProvider);
  }
}
