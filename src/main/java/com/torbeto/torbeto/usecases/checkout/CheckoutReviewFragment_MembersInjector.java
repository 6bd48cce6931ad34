/*
 * Fills a CheckoutReviewFragment's injected fields. After rejecting a null instance, the
 * CheckoutBaseFragment injector runs first for the inherited fields. Then mCartHelper and
 * mSessionManager are each set from their own provider, in that order.
 */
package com.torbeto.torbeto.usecases.checkout;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckoutReviewFragment_MembersInjector implements MembersInjector<CheckoutReviewFragment> {
  private final MembersInjector<CheckoutBaseFragment> supertypeInjector;
  private final Provider<CartHelper> mCartHelperProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  public CheckoutReviewFragment_MembersInjector(
      MembersInjector<CheckoutBaseFragment> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(CheckoutReviewFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's two fields; if this call throws, neither
    // field is set.
    supertypeInjector.injectMembers(instance);
    // Each provider's get() is called once per injection; whether the objects are shared with
    // other instances depends on their bindings.
    instance.mCartHelper = mCartHelperProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  /**
   * Static factory that takes the same three arguments as the constructor.
   */
  public static MembersInjector<CheckoutReviewFragment> create(
      MembersInjector<CheckoutBaseFragment> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new CheckoutReviewFragment_MembersInjector(supertypeInjector, mCartHelperProvider, mSessionManagerProvider);
  }
}
