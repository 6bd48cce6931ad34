/*
 * Supplies a RegisterBusErrorHandler straight from
 * ApplicationModule.provideRegisterBusErrorHandler, which takes no dependencies, so the factory
 * holds only the module.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.utils.RegisterBusErrorHandler;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideRegisterBusErrorHandlerFactory implements Factory<RegisterBusErrorHandler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRegisterBusErrorHandlerFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Calls the module on every get; no instance is kept here.
   */
  @Override
  public RegisterBusErrorHandler get() {
    RegisterBusErrorHandler provided = module.provideRegisterBusErrorHandler();
    // A null from the module becomes a NullPointerException here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RegisterBusErrorHandler> create(ApplicationModule module) {
    return new ApplicationModule_ProvideRegisterBusErrorHandlerFactory(module);
  }
}
