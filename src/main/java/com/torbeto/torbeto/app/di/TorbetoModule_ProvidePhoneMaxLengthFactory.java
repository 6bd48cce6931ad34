/*
 * Supplies a boxed Integer maximum phone length to Dagger by calling the module's
 * providePhoneMaxLength on each get().
 */
package com.torbeto.torbeto.app.di;

import dagger.internal.Factory;

public final class TorbetoModule_ProvidePhoneMaxLengthFactory implements Factory<Integer> {
  private final TorbetoModule module;

  public TorbetoModule_ProvidePhoneMaxLengthFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    Integer provided = module.providePhoneMaxLength();
    // A null Integer is refused here, before any consumer could unbox it and fail.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Integer> create(TorbetoModule module) {
    return new TorbetoModule_ProvidePhoneMaxLengthFactory(module);
  }
}
