/*
 * Each get() resolves a RequestQueue, passes it to the module's provideTorbetoApi and throws
 * NullPointerException rather than return null; create is a static shortcut to the constructor.
 */
package com.torbeto.torbeto.app.di;

import com.androidrm.volley.RequestQueue;
import com.torbeto.torbeto.app.TorbetoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the TorbetoApi around the RequestQueue supplied by the provider.
 */
public final class TorbetoModule_ProvideTorbetoApiFactory implements Factory<TorbetoApi> {
  private final TorbetoModule module;

  private final Provider<RequestQueue> queueProvider;

  public TorbetoModule_ProvideTorbetoApiFactory(
      TorbetoModule module,
      Provider<RequestQueue> queueProvider) {
    this.module = module;
    this.queueProvider = queueProvider;
  }

  @Override
  public TorbetoApi get() {
    // The queue is fetched on every call and nothing is cached, so whether callers share one
    // TorbetoApi or one queue depends on the module and on the queue's provider.
    TorbetoApi provided = module.provideTorbetoApi(queueProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TorbetoApi> create(
      TorbetoModule module,
      Provider<RequestQueue> queueProvider) {
    return new TorbetoModule_ProvideTorbetoApiFactory(module, queueProvider);
  }
}
