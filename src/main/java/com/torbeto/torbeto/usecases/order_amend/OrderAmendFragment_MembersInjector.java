/*
 * Fills an OrderAmendFragment's API client, ObjectMapper and CartHelper fields from providers held
 * since construction. injectMembers first runs the TrackableBaseFragment injector, so inherited
 * fields are set before the fragment's own. Whether each get returns a new or shared object is up
 * to the provider. create builds the same injector as the constructor.
 */
package com.torbeto.torbeto.usecases.order_amend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torbeto.torbeto.network.TorbetoApi2;
import com.torbeto.torbeto.ui.TrackableBaseFragment;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderAmendFragment_MembersInjector implements MembersInjector<OrderAmendFragment> {
  private final MembersInjector<TrackableBaseFragment> supertypeInjector;
  private final Provider<TorbetoApi2> torbetoApi2Provider;
  private final Provider<ObjectMapper> mapperProvider;
  private final Provider<CartHelper> cartHelperProvider;

  public OrderAmendFragment_MembersInjector(
      MembersInjector<TrackableBaseFragment> supertypeInjector,
      Provider<TorbetoApi2> torbetoApi2Provider,
      Provider<ObjectMapper> mapperProvider,
      Provider<CartHelper> cartHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.torbetoApi2Provider = torbetoApi2Provider;
    this.mapperProvider = mapperProvider;
    this.cartHelperProvider = cartHelperProvider;
  }

  @Override
  public void injectMembers(OrderAmendFragment instance) {
    // The null check runs before any provider, so a null instance fails without side effects.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Fields are filled in declaration order; a provider that throws leaves the later fields
    // unset.
    instance.torbetoApi2 = torbetoApi2Provider.get();
    instance.mapper = mapperProvider.get();
    instance.cartHelper = cartHelperProvider.get();
  }

  /**
   * Static factory with the same arguments and order as the constructor.
   */
  public static MembersInjector<OrderAmendFragment> create(
      MembersInjector<TrackableBaseFragment> supertypeInjector,
      Provider<TorbetoApi2> torbetoApi2Provider,
      Provider<ObjectMapper> mapperProvider,
      Provider<CartHelper> cartHelperProvider) {
    return new OrderAmendFragment_MembersInjector(supertypeInjector, torbetoApi2Provider, mapperProvider, cartHelperProvider);
  }
}
