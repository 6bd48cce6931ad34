/*
 * Dagger factory that builds a new HttpStackProvider on each get call, reading the Context from
 * the supplied provider at that moment.
 */
package com.torbeto.torbeto.network.certificate_pinning;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpStackProvider_Factory implements Factory<HttpStackProvider> {
  private final Provider<Context> contextProvider;

  public HttpStackProvider_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpStackProvider get() {  
    return new HttpStackProvider(contextProvider.get());
  }

  /**
   * Only wraps the given provider; nothing is resolved until get runs.
   */
  public static Factory<HttpStackProvider> create(Provider<Context> contextProvider) {  
    return new HttpStackProvider_Factory(contextProvider);
  }
}
