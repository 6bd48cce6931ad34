/*
 * Dagger members injector for PromoLabelDataSource. It fills the inherited BrowseDataSource fields
 * through the supertype injector, then sets mCartHelper from its provider. create builds an
 * injector from the same two dependencies.
 */
package com.torbeto.torbeto.usecases.browsing.data_source;

import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PromoLabelDataSource_MembersInjector implements MembersInjector<PromoLabelDataSource> {
  private final MembersInjector<BrowseDataSource> supertypeInjector;

  private final Provider<CartHelper> mCartHelperProvider;

  public PromoLabelDataSource_MembersInjector(
      MembersInjector<BrowseDataSource> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
  }

  @Override
  public void injectMembers(PromoLabelDataSource instance) {
    // Fails fast on null, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so inherited fields are in place before the subclass field is set.
    supertypeInjector.injectMembers(instance);
    // The provider is queried on every injection; whether the instance is shared depends on how
    // the provider is bound.
    instance.mCartHelper = mCartHelperProvider.get();
  }

  public static MembersInjector<PromoLabelDataSource> create(
      MembersInjector<BrowseDataSource> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider) {
    return new PromoLabelDataSource_MembersInjector(supertypeInjector, mCartHelperProvider);
  }
}
