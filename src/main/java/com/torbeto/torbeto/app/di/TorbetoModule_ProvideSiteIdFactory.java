/*
 * Wraps the module's site id method as a Dagger Factory, so the graph can request this String;
 * each get calls the module again and throws NullPointerException instead of passing on a null.
 */
package com.torbeto.torbeto.app.di;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideSiteIdFactory implements Factory<String> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideSiteIdFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    String provided = module.provideSiteId();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(TorbetoModule module) {
    return new TorbetoModule_ProvideSiteIdFactory(module);
  }
}
