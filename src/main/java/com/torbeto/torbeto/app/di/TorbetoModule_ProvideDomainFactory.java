/*
 * Supplies the domain string to Dagger: each get() calls the module's provideDomain and throws
 * rather than inject null.
 */
package com.torbeto.torbeto.app.di;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideDomainFactory implements Factory<String> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideDomainFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    String provided = module.provideDomain();
    // Because the binding is a plain String, a null would otherwise be injected without any
    // complaint.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(TorbetoModule module) {
    return new TorbetoModule_ProvideDomainFactory(module);
  }
}
