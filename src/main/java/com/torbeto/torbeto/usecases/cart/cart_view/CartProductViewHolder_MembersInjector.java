/*
 * Dagger members injector for CartProductViewHolder: it runs the superclass injector first and
 * then sets the cartHelper and bus fields. Each provider is asked for one instance on every
 * injection call.
 */
package com.torbeto.torbeto.usecases.cart.cart_view;

import android.support.v7.widget.RecyclerView;

import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;
import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CartProductViewHolder_MembersInjector
    implements MembersInjector<CartProductViewHolder> {
  private final MembersInjector<RecyclerView.ViewHolder> supertypeInjector;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<Bus> busProvider;

  public CartProductViewHolder_MembersInjector(
      MembersInjector<RecyclerView.ViewHolder> supertypeInjector,
      Provider<CartHelper> cartHelperProvider,
      Provider<Bus> busProvider) {
    this.supertypeInjector = supertypeInjector;
    this.cartHelperProvider = cartHelperProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(CartProductViewHolder instance) {
    // A null instance fails before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own fields are set.
    supertypeInjector.injectMembers(instance);
    instance.cartHelper = cartHelperProvider.get();
    instance.bus = busProvider.get();
  }

  /**
   * Static factory that builds the same injector as the constructor, using the same three
   * arguments.
   */
  public static MembersInjector<CartProductViewHolder> create(
      MembersInjector<RecyclerView.ViewHolder> supertypeInjector,
      Provider<CartHelper> cartHelperProvider,
      Provider<Bus> busProvider) {
    return new CartProductViewHolder_MembersInjector(
        supertypeInjector, cartHelperProvider, busProvider);
  }
}
