/*
 * Acts as a Dagger factory for the ErrorTracker. Each get calls the module's provide method again,
 * so any reuse of one tracker instance depends on the module or the component, not on this class.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.analytics.error_analytic.ErrorTracker;

import dagger.internal.Factory;

/**
 * Supplies the ErrorTracker by calling the module method.
 */
public final class ApplicationModule_ProvideErrorTrackerFactory implements Factory<ErrorTracker> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideErrorTrackerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ErrorTracker get() {
    ErrorTracker provided = module.provideErrorTracker();
    // A null tracker is rejected rather than injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Returns a new factory bound to the given module on each call.
   */
  public static Factory<ErrorTracker> create(ApplicationModule module) {
    return new ApplicationModule_ProvideErrorTrackerFactory(module);
  }
}
