/*
 * Supplies the CustomerService object to Dagger: every get() asks the module's
 * provideCustomerServiceContact again, caches nothing, and throws NullPointerException rather than
 * return null.
 */
package com.torbeto.torbeto.app.di;

import com.torbeto.torbeto.config.models.CustomerService;

import dagger.internal.Factory;

public final class TorbetoModule_ProvideCustomerServiceContactFactory implements Factory<CustomerService> {
  private final TorbetoModule module;

  public TorbetoModule_ProvideCustomerServiceContactFactory(TorbetoModule module) {
    this.module = module;
  }

  @Override
  public CustomerService get() {
    // Whether callers share one object depends on what the module returns each time, not on this
    // factory.
    CustomerService provided = module.provideCustomerServiceContact();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CustomerService> create(TorbetoModule module) {
    return new TorbetoModule_ProvideCustomerServiceContactFactory(module);
  }
}
