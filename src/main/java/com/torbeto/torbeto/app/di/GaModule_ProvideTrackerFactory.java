/*
 * Supplies the Google Analytics Tracker by passing a Context from contextProvider to
 * GaModule.provideTracker.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GaModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final GaModule module;
  private final Provider<Context> contextProvider;

  public GaModule_ProvideTrackerFactory(GaModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing here stores the Tracker, so each get builds a new one through the module; sharing a
   * single Tracker relies on the component's scoping.
   */
  @Override
  public Tracker get() {
    Tracker provided = module.provideTracker(contextProvider.get());
    // A null Tracker throws NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Tracker> create(GaModule module, Provider<Context> contextProvider) {
    return new GaModule_ProvideTrackerFactory(module, contextProvider);
  }
}
