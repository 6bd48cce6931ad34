/*
 * Injects MyAccountFragment: injectMembers rejects a null instance, runs the BaseFragment injector
 * first so inherited fields are filled, then assigns mCartHelper and mSessionManager from their
 * providers. create is a static factory taking the same three arguments as the constructor.
 */
package com.torbeto.torbeto.usecases.account;

import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.ui.BaseFragment;
import com.torbeto.torbeto.usecases.cart.add_to_cart.CartHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyAccountFragment_MembersInjector implements MembersInjector<MyAccountFragment> {
  private final MembersInjector<BaseFragment> supertypeInjector;
  private final Provider<CartHelper> mCartHelperProvider;
  private final Provider<SessionManager> mSessionManagerProvider;

  public MyAccountFragment_MembersInjector(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.mCartHelperProvider = mCartHelperProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
  }

  @Override
  public void injectMembers(MyAccountFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider again, so whether two injections share a CartHelper depends on
    // how that provider is scoped.
    instance.mCartHelper = mCartHelperProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
  }

  public static MembersInjector<MyAccountFragment> create(
      MembersInjector<BaseFragment> supertypeInjector,
      Provider<CartHelper> mCartHelperProvider,
      Provider<SessionManager> mSessionManagerProvider) {
    return new MyAccountFragment_MembersInjector(supertypeInjector, mCartHelperProvider, mSessionManagerProvider);
  }
}
