/*
 * Fills the injected fields of PickPaymentMethodFragment. injectMembers rejects a null instance
 * with a NullPointerException, runs the CheckoutBaseFragment injector first so inherited fields
 * are set, then assigns a CartHelper and a SessionManager taken from their providers. The static
 * create method just wraps the three dependencies in a new injector.
 */
package com.torbeto.torbeto.usecases.checkout.payment;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.usecases.checkout.CheckoutBaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickPaymentMethodFragment_MembersInjector
    implements MembersInjector<PickPaymentMethodFragment> {
  private final MembersInjector<CheckoutBaseFragment> supertypeInjector;
  private final Provider<CartHelper> mCartHelperProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  public PickPaymentMethodFragment_MembersInjector(
      MembersInjector<CheckoutBaseFragment> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(PickPaymentMethodFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers again, so whether instances are shared depends on how
    // those providers are scoped.
    instance.mCartHelper = mCartHelperProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<PickPaymentMethodFragment> create(
      MembersInjector<CheckoutBaseFragment> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new PickPaymentMethodFragment_MembersInjector(
        supertypeInjector, mCartHelperProvider, mSessionManagerProvider);
  }
}
