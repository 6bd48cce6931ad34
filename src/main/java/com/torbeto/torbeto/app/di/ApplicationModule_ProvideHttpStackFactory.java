/*
 * Adapts ApplicationModule.provideHttpStack to a Dagger Factory. get() resolves the
 * HttpStackProvider, asks the module for its stack, and rejects null. The stack returned here is
 * what the RequestQueue binding is built on.
 */
package com.torbeto.torbeto.app.di;

import com.androidrm.volley.toolbox.HttpStack;
import com.torbeto.torbeto.network.certificate_pinning.HttpStackProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideHttpStackFactory implements Factory<HttpStack> {
  private final ApplicationModule module;

  /**
   * A Provider of HttpStackProvider: resolving it yields the object that decides the stack, not
   * the stack itself.
   */
  private final Provider<HttpStackProvider> providerProvider;

  public ApplicationModule_ProvideHttpStackFactory(
      ApplicationModule module, Provider<HttpStackProvider> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  @Override
  public HttpStack get() {
    // The HttpStackProvider is resolved freshly on each get(), and the module then returns
    // provider.getHttpStack().
    HttpStack stack = module.provideHttpStack(providerProvider.get());
    if (stack == null) {
      // A null stack throws a NullPointerException here, before it can be passed to
      // Volley.newRequestQueue.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return stack;
  }

  public static Factory<HttpStack> create(
      ApplicationModule module, Provider<HttpStackProvider> providerProvider) {
    return new ApplicationModule_ProvideHttpStackFactory(module, providerProvider);
  }
}
