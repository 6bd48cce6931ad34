/*
 * Fills a CheckoutDeliveryContactFragment's injected fields. After rejecting a null instance, the
 * CheckoutBaseFragment injector sets the inherited fields first, and then mSessionManager is taken
 * from its provider.
 */
package com.torbeto.torbeto.usecases.checkout;

import com.torbeto.torbeto.app.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckoutDeliveryContactFragment_MembersInjector implements MembersInjector<CheckoutDeliveryContactFragment> {
  private final MembersInjector<CheckoutBaseFragment> supertypeInjector;
  private final Provider<SessionManager> mSessionManagerProvider;

  public CheckoutDeliveryContactFragment_MembersInjector(
      MembersInjector<CheckoutBaseFragment> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(CheckoutDeliveryContactFragment instance) {
    // Fails fast with a NullPointerException rather than passing a null on to the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  /**
   * Static factory equivalent to the constructor, taking the supertype injector and the
   * SessionManager provider.
   */
  public static MembersInjector<CheckoutDeliveryContactFragment> create(
      MembersInjector<CheckoutBaseFragment> supertypeInjector,
      Provider<SessionManager> mSessionManagerProvider) {
    return new CheckoutDeliveryContactFragment_MembersInjector(supertypeInjector, mSessionManagerProvider);
  }
}
