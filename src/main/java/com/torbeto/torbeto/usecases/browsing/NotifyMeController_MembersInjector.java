/*
 * Dagger members injector that fills NotifyMeController's API field from a provider and rejects a
 * null target.
 */
package com.torbeto.torbeto.usecases.browsing;

import com.torbeto.torbeto.app.TorbetoApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotifyMeController_MembersInjector
    implements MembersInjector<NotifyMeController> {
  private final Provider<TorbetoApi> mApiProvider;

  public NotifyMeController_MembersInjector(Provider<TorbetoApi> mApiProvider) {  
    this.mApiProvider = mApiProvider;
  }

  @Override
  public void injectMembers(NotifyMeController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on each injection; whether it returns a new instance depends on the
    // binding's scope.
    instance.mApi = mApiProvider.get();
  }

  public static MembersInjector<NotifyMeController> create(Provider<TorbetoApi> mApiProvider) {  
      return new NotifyMeController_MembersInjector(mApiProvider);
  }
}
