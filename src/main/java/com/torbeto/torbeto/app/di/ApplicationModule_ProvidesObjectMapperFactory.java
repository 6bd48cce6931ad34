/*
 * Supplies a Jackson ObjectMapper from ApplicationModule.providesObjectMapper; the module method
 * needs no inputs, so the factory holds only the module reference.
 */
package com.torbeto.torbeto.app.di;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

public final class ApplicationModule_ProvidesObjectMapperFactory implements Factory<ObjectMapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesObjectMapperFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Calls the module on every request and keeps nothing itself.
   */
  @Override
  public ObjectMapper get() {
    ObjectMapper provided = module.providesObjectMapper();
    // Null becomes a NullPointerException here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ObjectMapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvidesObjectMapperFactory(module);
  }
}
