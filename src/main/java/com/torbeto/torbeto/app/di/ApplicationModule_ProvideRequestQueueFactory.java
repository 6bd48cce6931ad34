/*
 * Supplies a RequestQueue by passing a Context and an HttpStack, each taken from its own provider,
 * to ApplicationModule.provideRequestQueue whenever get is called.
 */
package com.torbeto.torbeto.app.di;

import android.content.Context;

import com.androidrm.volley.RequestQueue;
import com.androidrm.volley.toolbox.HttpStack;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRequestQueueFactory implements Factory<RequestQueue> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<HttpStack> stackProvider;

  public ApplicationModule_ProvideRequestQueueFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<HttpStack> stackProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.stackProvider = stackProvider;
  }

  /**
   * The context is fetched before the stack, since Java evaluates arguments left to right; neither
   * is cached here.
   */
  @Override
  public RequestQueue get() {
    RequestQueue provided = module.provideRequestQueue(contextProvider.get(), stackProvider.get());
    // Rejects a null queue with NullPointerException because the provides method is not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestQueue> create(ApplicationModule module, Provider<Context> contextProvider, Provider<HttpStack> stackProvider) {
    return new ApplicationModule_ProvideRequestQueueFactory(module, contextProvider, stackProvider);
  }
}
