/*
 * Supplies the LandingPage ZoneLoader by passing a Context and a SessionManager, each from its own
 * provider, to GoldenMediaModule.provideLandingPageZoneLoader, which chooses the logged-in or
 * not-logged-in loader.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.browsing.golden_media.ZoneLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoldenMediaModule_ProvideLandingPageZoneLoaderFactory implements Factory<ZoneLoader> {
  private final GoldenMediaModule module;
  private final Provider<Context> contextProvider;
  private final Provider<SessionManager> sessionManagerProvider;

  public GoldenMediaModule_ProvideLandingPageZoneLoaderFactory(GoldenMediaModule module, Provider<Context> contextProvider, Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Both providers are asked on every call and the module runs readUser each time, so the choice
   * reflects the session at the time of this call, not at construction.
   */
  @Override
  public ZoneLoader get() {
    ZoneLoader provided = module.provideLandingPageZoneLoader(contextProvider.get(), sessionManagerProvider.get());
    // Null is rejected with NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns a new factory wired to the given module and both providers.
   */
  public static Factory<ZoneLoader> create(GoldenMediaModule module, Provider<Context> contextProvider, Provider<SessionManager> sessionManagerProvider) {
    return new GoldenMediaModule_ProvideLandingPageZoneLoaderFactory(module, contextProvider, sessionManagerProvider);
  }
}
