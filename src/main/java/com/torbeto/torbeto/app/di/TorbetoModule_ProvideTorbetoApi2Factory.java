/*
 * Builds the TorbetoApi2 client for Dagger from an Android Context, three String values, a Jackson
 * ObjectMapper, a SessionManager and a FeatureFlag. Each get() resolves all seven providers in
 * argument order, passes the values to the module's provideTorbetoApi2 and throws
 * NullPointerException if it returns null. Nothing is stored between calls, so every get() repeats
 * the resolution.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torbeto.torbeto.app.FeatureFlag;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.network.TorbetoApi2;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds TorbetoApi2 from seven dependencies; the three String providers are told apart only by
 * their position.
 */
public final class TorbetoModule_ProvideTorbetoApi2Factory implements Factory<TorbetoApi2> {
  private final TorbetoModule module;

  private final Provider<Context> contextProvider;

  private final Provider<String> baseUrlProvider;

  private final Provider<String> selfServiceBaseUrlProvider;

  private final Provider<String> siteIdProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<FeatureFlag> featureFlagProvider;

  /**
   * The three Provider<String> parameters have identical types, so swapping any two still compiles
   * and quietly feeds the wrong string to the module; keep this order in step with the parameters
   * of provideTorbetoApi2.
   */
  public TorbetoModule_ProvideTorbetoApi2Factory(
      TorbetoModule module,
      Provider<Context> contextProvider,
      Provider<String> baseUrlProvider,
      Provider<String> selfServiceBaseUrlProvider,
      Provider<String> siteIdProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.selfServiceBaseUrlProvider = selfServiceBaseUrlProvider;
    this.siteIdProvider = siteIdProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.featureFlagProvider = featureFlagProvider;
  }

  @Override
  public TorbetoApi2 get() {
    // Resolution runs context, base URL, self-service URL, site ID, mapper, session manager, then
    // feature flag; a throw from any provider skips the rest and the module call.
    TorbetoApi2 provided =
        module.provideTorbetoApi2(contextProvider.get(), baseUrlProvider.get(), selfServiceBaseUrlProvider.get(), siteIdProvider.get(), objectMapperProvider.get(), sessionManagerProvider.get(), featureFlagProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * create takes the same parameters in the same order as the constructor, so the positional rule
   * for the String providers applies here too.
   */
  public static Factory<TorbetoApi2> create(
      TorbetoModule module,
      Provider<Context> contextProvider,
      Provider<String> baseUrlProvider,
      Provider<String> selfServiceBaseUrlProvider,
      Provider<String> siteIdProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<FeatureFlag> featureFlagProvider) {
    return new TorbetoModule_ProvideTorbetoApi2Factory(module, contextProvider, baseUrlProvider, selfServiceBaseUrlProvider, siteIdProvider, objectMapperProvider, sessionManagerProvider, featureFlagProvider);
  }
}
