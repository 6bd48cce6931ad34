/*
 * Wraps AbTestingModule.provideAbEventLogger as a Dagger Factory, so that get() yields the
 * module's AbEventLogger.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.ab_testing.AbEventLogger;

import dagger.internal.Factory;

public final class AbTestingModule_ProvideAbEventLoggerFactory implements Factory<AbEventLogger> {
  private final AbTestingModule module;

  public AbTestingModule_ProvideAbEventLoggerFactory(AbTestingModule module) {
    this.module = module;
  }

  @Override
  public AbEventLogger get() {
    AbEventLogger logger = module.provideAbEventLogger();
    // The provider is not marked @Nullable, so a null from the module becomes an immediate
    // NullPointerException. Both module branches shown build a new object.
    if (logger == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return logger;
  }

  public static Factory<AbEventLogger> create(AbTestingModule module) {
    return new AbTestingModule_ProvideAbEventLoggerFactory(module);
  }
}
