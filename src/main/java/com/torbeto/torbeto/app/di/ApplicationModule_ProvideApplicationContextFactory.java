/*
 * Acts as a Dagger factory for the application Context. Each get asks the module again, with no
 * caching here, and throws a NullPointerException if the module returns null, so injection never
 * receives null.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import dagger.internal.Factory;

/**
 * Factory for the application Context held by the module.
 */
public final class ApplicationModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Wraps the module in a new factory on each call.
   */
  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationContextFactory(module);
  }
}
