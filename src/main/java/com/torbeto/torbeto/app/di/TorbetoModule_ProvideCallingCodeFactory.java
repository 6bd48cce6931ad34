/*
 * Hands Dagger the calling code string: each get() calls provideCallingCode on the module anew and
 * fails fast on null instead of injecting it.
 */
package com.torbeto.torbeto.app.di;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideCallingCodeFactory implements Factory<String> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideCallingCodeFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    String provided = module.provideCallingCode();
    // The exception surfaces during injection, before any consumer runs.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<String> create(TorbetoModule module) {
    return new TorbetoModule_ProvideCallingCodeFactory(module);
  }
}
