/*
 * Fills the @Inject fields of a SingleListComponentView. injectMembers first runs the LinearLayout
 * supertype injector, then sets mTorbetoApi, mSessionManager and mAddToCartController from their
 * providers. The static create method builds an injector from the same four arguments.
 */
package com.torbeto.torbeto.usecases.my_list.single_list;

import android.widget.LinearLayout;

import com.torbeto.torbeto.app.TorbetoApi;
import com.torbeto.torbeto.app.SessionManager;
import com.torbeto.torbeto.usecases.cart.add_to_cart.AddToCartController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleListComponentView_MembersInjector implements MembersInjector<SingleListComponentView> {
  private final MembersInjector<LinearLayout> supertypeInjector;
  private final Provider<TorbetoApi> mTorbetoApiProvider;
  private final Provider<SessionManager> mSessionManagerProvider;
  private final Provider<AddToCartController> mAddToCartControllerProvider;

  public SingleListComponentView_MembersInjector(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AddToCartController> mAddToCartControllerProvider) {  
    this.supertypeInjector = supertypeInjector;
    this.mTorbetoApiProvider = mTorbetoApiProvider;
    this.mSessionManagerProvider = mSessionManagerProvider;
    this.mAddToCartControllerProvider = mAddToCartControllerProvider;
  }

  @Override
  public void injectMembers(SingleListComponentView instance) {  
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called once per injectMembers call, so whether views share an
    // instance depends on the provider. The fields are protected, which lets this same-package
    // class assign them directly.
    supertypeInjector.injectMembers(instance);    instance.mTorbetoApi = mTorbetoApiProvider.get();
    instance.mSessionManager = mSessionManagerProvider.get();
    instance.mAddToCartController = mAddToCartControllerProvider.get();
  }

  public static MembersInjector<SingleListComponentView> create(
      MembersInjector<LinearLayout> supertypeInjector,
      Provider<TorbetoApi> mTorbetoApiProvider,
      Provider<SessionManager> mSessionManagerProvider,
      Provider<AddToCartController> mAddToCartControllerProvider) {  
    return new SingleListComponentView_MembersInjector(supertypeInjector, mTorbetoApiProvider, mSessionManagerProvider, mAddToCartControllerProvider);
  }
}
