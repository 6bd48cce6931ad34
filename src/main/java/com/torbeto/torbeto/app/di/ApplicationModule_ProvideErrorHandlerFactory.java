/*
 * Exposes ApplicationModule.provideErrorHandler as a Dagger Factory. Each get() calls the module
 * again, so single-instance behaviour depends on the binding's @Singleton scope.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.usecases.cart.add_to_cart.ErrorHandler;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideErrorHandlerFactory
    implements Factory<ErrorHandler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideErrorHandlerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ErrorHandler get() {
    ErrorHandler handler = module.provideErrorHandler();
    // A null handler breaks the non-@Nullable contract, so a NullPointerException is thrown
    // instead of returning null.
    if (handler == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return handler;
  }

  public static Factory<ErrorHandler> create(ApplicationModule module) {
    return new ApplicationModule_ProvideErrorHandlerFactory(module);
  }
}
