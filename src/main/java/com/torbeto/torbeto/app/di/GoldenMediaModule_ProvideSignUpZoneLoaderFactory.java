/*
 * Supplies the ZoneLoader that GoldenMediaModule binds as SignUp, passing a Context from
 * contextProvider to provideSignUpZoneLoader.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoldenMediaModule_ProvideSignUpZoneLoaderFactory implements Factory<ZoneLoader> {
  private final GoldenMediaModule module;
  private final Provider<Context> contextProvider;

  public GoldenMediaModule_ProvideSignUpZoneLoaderFactory(GoldenMediaModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Fetches the Context and calls the module on every get, so each caller receives whatever the
   * module builds then; nothing is kept.
   */
  @Override
  public ZoneLoader get() {
    ZoneLoader provided = module.provideSignUpZoneLoader(contextProvider.get());
    // Null becomes a NullPointerException, because the provides method is not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ZoneLoader> create(GoldenMediaModule module, Provider<Context> contextProvider) {
    return new GoldenMediaModule_ProvideSignUpZoneLoaderFactory(module, contextProvider);
  }
}
