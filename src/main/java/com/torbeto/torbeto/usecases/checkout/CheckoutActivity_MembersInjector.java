/*
 * Fills a CheckoutActivity's injected fields. After rejecting a null instance, it lets the
 * BaseActivity injector set the inherited fields, then sets mCartHelper from its provider. create
 * is a static factory that takes the same two arguments as the constructor.
 */
package com.torbeto.torbeto.usecases.checkout;

import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.main_activity.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckoutActivity_MembersInjector implements MembersInjector<CheckoutActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<CartHelper> mCartHelperProvider;

  public CheckoutActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
  }

  @Override
  public void injectMembers(CheckoutActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are set before this class's own field; if the supertype injector throws,
    // mCartHelper stays unset.
    supertypeInjector.injectMembers(instance);
    // get() is called once per injection.
    instance.mCartHelper = mCartHelperProvider.get();
  }

  public static MembersInjector<CheckoutActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider) {
    return new CheckoutActivity_MembersInjector(supertypeInjector, mCartHelperProvider);
  }
}
