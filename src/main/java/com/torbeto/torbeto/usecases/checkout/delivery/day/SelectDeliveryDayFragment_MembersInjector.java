/*
 * Fills a SelectDeliveryDayFragment's injected fields: the fields of its CheckoutBaseFragment
 * supertype through the given injector first, then mCartHelper from its provider.
 */
package com.torbeto.torbeto.usecases.checkout.delivery.day;

import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.checkout.CheckoutBaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectDeliveryDayFragment_MembersInjector
    implements MembersInjector<SelectDeliveryDayFragment> {
  private final MembersInjector<CheckoutBaseFragment> supertypeInjector;
  private final Provider<CartHelper> mCartHelperProvider;

  public SelectDeliveryDayFragment_MembersInjector(
      MembersInjector<CheckoutBaseFragment> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
  }

  @Override
  public void injectMembers(SelectDeliveryDayFragment instance) {
    // Rejects null up front so neither injection step runs on a missing instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // One provider call per injection; whether the CartHelper is shared depends on how the
    // provider is bound.
    instance.mCartHelper = mCartHelperProvider.get();
  }

  /**
   * Static factory that just calls the constructor with both arguments.
   */
  public static MembersInjector<SelectDeliveryDayFragment> create(
      MembersInjector<CheckoutBaseFragment> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider) {
    return new SelectDeliveryDayFragment_MembersInjector(supertypeInjector, mCartHelperProvider);
  }
}
