/*
 * Dagger injector that fills PromoDetailsFragment's injected fields from the providers given to
 * create or the constructor.
 */
package com.torbeto.torbeto.usecases.browsing.promo_details;

import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.torbeto.torbeto.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PromoDetailsFragment_MembersInjector
    implements MembersInjector<PromoDetailsFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<NetworkUtils> mNetworkUtilsProvider;
  private final Provider<CartHelper> mCartHelperProvider;

  public PromoDetailsFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<NetworkUtils> mNetworkUtilsProvider,
      Provider<CartHelper> mCartHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mNetworkUtilsProvider = mNetworkUtilsProvider;
    this.mCartHelperProvider = mCartHelperProvider;
  }

  @Override
  public void injectMembers(PromoDetailsFragment instance) {
    // A null fragment fails at once with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseFragment's fields are injected first, then this class's two fields.
    supertypeInjector.injectMembers(instance);
    // Each injection asks the providers anew, so whether instances are shared depends on the
    // providers given.
    instance.mNetworkUtils = mNetworkUtilsProvider.get();
    instance.mCartHelper = mCartHelperProvider.get();
  }

  public static MembersInjector<PromoDetailsFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<NetworkUtils> mNetworkUtilsProvider,
      Provider<CartHelper> mCartHelperProvider) {
    return new PromoDetailsFragment_MembersInjector(supertypeInjector, mNetworkUtilsProvider, mCartHelperProvider);
  }
}
