package com.torbeto.torbeto.usecases.checkout.payment.repay;

import com.torbeto.torbeto.app.TorbetoApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory: each get() builds a new UnpaidOrderChecker from whatever TorbetoApi the provider
 * currently supplies.
 */
public final class UnpaidOrderChecker_Factory implements Factory<UnpaidOrderChecker> {
  private final Provider<TorbetoApi> apiProvider;

  /**
   * The provider is not resolved here; it is resolved only when get() is called.
   */
  public UnpaidOrderChecker_Factory(Provider<TorbetoApi> apiProvider) {  
    this.apiProvider = apiProvider;
  }

  @Override
  public UnpaidOrderChecker get() {    return new UnpaidOrderChecker(apiProvider.get());  }

  public static Factory<UnpaidOrderChecker> create(Provider<TorbetoApi> apiProvider) {    return new UnpaidOrderChecker_Factory(apiProvider);  }
}
