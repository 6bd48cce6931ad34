/*
 * Sets the cartHelper field of a SaveForLaterProductViewHolder after the RecyclerView.ViewHolder
 * injector has run; create builds the same injector as the constructor.
 */
package com.torbeto.torbeto.usecases.saveforlater;

import android.support.v7.widget.RecyclerView;

import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveForLaterProductViewHolder_MembersInjector implements MembersInjector<SaveForLaterProductViewHolder> {
  private final MembersInjector<RecyclerView.ViewHolder> supertypeInjector;
  private final Provider<CartHelper> cartHelperProvider;

  public SaveForLaterProductViewHolder_MembersInjector(
      MembersInjector<RecyclerView.ViewHolder> supertypeInjector,
      Provider<CartHelper> cartHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.cartHelperProvider = cartHelperProvider;
  }

  @Override
  public void injectMembers(SaveForLaterProductViewHolder instance) {
    if (instance == null) {
      // A null holder fails with NullPointerException, and nothing is injected.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // cartHelperProvider.get is called once for each injected view holder.
    instance.cartHelper = cartHelperProvider.get();
  }

  public static MembersInjector<SaveForLaterProductViewHolder> create(
      MembersInjector<RecyclerView.ViewHolder> supertypeInjector,
      Provider<CartHelper> cartHelperProvider) {
    return new SaveForLaterProductViewHolder_MembersInjector(supertypeInjector, cartHelperProvider);
  }
}
