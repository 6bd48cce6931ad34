/*
 * Supplies a DeliveryTimingFormatter to Dagger; it needs no other bindings, so get() simply calls
 * the module's provideDeliveryTimingFormatter and rejects null.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.usecases.checkout.DeliveryTimingFormatter;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideDeliveryTimingFormatterFactory implements Factory<DeliveryTimingFormatter> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideDeliveryTimingFormatterFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public DeliveryTimingFormatter get() {
    // Each call reaches the module again, since this factory keeps no instance of its own.
    DeliveryTimingFormatter provided = module.provideDeliveryTimingFormatter();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DeliveryTimingFormatter> create(TorbetoModule module) {
    return new TorbetoModule_ProvideDeliveryTimingFormatterFactory(module);
  }
}
