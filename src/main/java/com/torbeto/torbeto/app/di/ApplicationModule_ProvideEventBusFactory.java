/*
 * Exposes ApplicationModule.provideEventBus as a Dagger Factory. get() forwards to the module,
 * which returns BusProvider.getInstance().
 */
package com.torbeto.torbeto.app.di;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideEventBusFactory implements Factory<Bus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEventBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    Bus bus = module.provideEventBus();
    // The bus comes from a static accessor, so this check is the point where a null instance would
    // first fail.
    if (bus == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return bus;
  }

  public static Factory<Bus> create(ApplicationModule module) {
    return new ApplicationModule_ProvideEventBusFactory(module);
  }
}
