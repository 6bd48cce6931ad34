/*
 * Fills the injected fields of MyListProductViewHolder: it runs the injector for
 * MyListItemViewHolder first, then sets mCartHelper from its provider. create is a static factory
 * that wraps the same constructor.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyListProductViewHolder_MembersInjector
    implements MembersInjector<MyListProductViewHolder> {
  private final MembersInjector<MyListItemViewHolder> supertypeInjector;

  private final Provider<CartHelper> mCartHelperProvider;

  public MyListProductViewHolder_MembersInjector(
      MembersInjector<MyListItemViewHolder> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
  }

  @Override
  public void injectMembers(MyListProductViewHolder instance) {
    // A null holder fails with a clear message before any injection runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // A value is taken from the provider on each injection, and the holder constructor injects
    // once per holder.
    instance.mCartHelper = mCartHelperProvider.get();
  }

  public static MembersInjector<MyListProductViewHolder> create(
      MembersInjector<MyListItemViewHolder> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider) {
    return new MyListProductViewHolder_MembersInjector(supertypeInjector, mCartHelperProvider);
  }
}
